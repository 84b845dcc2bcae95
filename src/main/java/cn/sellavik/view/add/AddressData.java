package cn.sellavik.view.add;

/**
 * 省市区数据 for the address form's wheels: a few provinces with some of their cities and
 * districts. The id arrays run parallel to the name arrays (same indexes) and hold the
 * administrative division codes.
 */
public class AddressData {

	public static final String[] PROVINCES = { "北京市", "广东省", "浙江省", "上海市", "江苏省" };

	public static final int[] P_ID = { 110000, 440000, 330000, 310000, 320000 };

	public static final String[][] CITIES = {
			{ "北京市" },
			{ "广州市", "深圳市" },
			{ "杭州市", "宁波市" },
			{ "上海市" },
			{ "南京市", "苏州市" } };

	public static final int[][] C_ID = {
			{ 110100 },
			{ 440100, 440300 },
			{ 330100, 330200 },
			{ 310100 },
			{ 320100, 320500 } };

	public static final String[][][] COUNTIES = {
			{ { "东城区", "西城区", "朝阳区", "海淀区" } },
			{ { "越秀区", "海珠区", "天河区" }, { "罗湖区", "福田区", "南山区" } },
			{ { "上城区", "西湖区" }, { "海曙区", "江北区" } },
			{ { "黄浦区", "徐汇区", "浦东新区" } },
			{ { "玄武区", "鼓楼区" }, { "姑苏区", "吴中区" } } };

	public static final int[][][] C_C_ID = {
			{ { 110101, 110102, 110105, 110108 } },
			{ { 440104, 440105, 440106 }, { 440303, 440304, 440305 } },
			{ { 330102, 330106 }, { 330203, 330205 } },
			{ { 310101, 310104, 310115 } },
			{ { 320102, 320106 }, { 320508, 320506 } } };
}

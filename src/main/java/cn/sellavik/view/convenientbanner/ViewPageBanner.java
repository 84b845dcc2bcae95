package cn.sellavik.view.convenientbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.sellavik.bean.entity.HomeEntity;
import cn.sellavik.bean.entity.TitleTop;
import cn.sellavik.ui.tab.search.entity.ItemNameEntity;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;
import cn.sellavik.view.convenientbanner.holder.CBViewHolderCreator;
import cn.sellavik.view.convenientbanner.holder.Holder;
import cn.sellavik.view.convenientbanner.listener.OnPageSelecteder;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a ConvenientBanner: one page per item showing its imageUrl, or, for the guide, one page
 * per drawable. initViewPage may be called again with the same or another banner; each call sets
 * the pages afresh from the list given to the constructor.
 */
public class ViewPageBanner {
	private List<HomeEntity.ItemArray> homeItems;
	private List<TitleTop.ItemArray> titleItems;
	private List<ItemNameEntity.ItemList> searchItems;
	private ConvenientBanner banner;
	private OnPageSelecteder onPageSelecteder;

	/** For initViewPagelGuidan. */
	public ViewPageBanner(Context context) {
	}

	public ViewPageBanner(List<HomeEntity.ItemArray> items) {
		homeItems = items;
	}

	/** kind only tells this constructor from the one taking a String; its value is not used. */
	public ViewPageBanner(List<TitleTop.ItemArray> items, int kind) {
		titleItems = items;
	}

	/** kind only tells this constructor from the one taking an int; its value is not used. */
	public ViewPageBanner(List<TitleTop.ItemArray> items, String kind) {
		titleItems = items;
	}

	/** kind only tells this constructor from the others; its value is not used. */
	public ViewPageBanner(List<ItemNameEntity.ItemList> items, double kind) {
		searchItems = items;
	}

	/** Shows the items' images in convenientBanner. */
	public void initViewPage(ConvenientBanner convenientBanner) {
		List<String> urls = new ArrayList<String>();
		if (homeItems != null) {
			for (HomeEntity.ItemArray item : homeItems) {
				urls.add(item.imageUrl);
			}
		}
		if (titleItems != null) {
			for (TitleTop.ItemArray item : titleItems) {
				urls.add(item.imageUrl);
			}
		}
		if (searchItems != null) {
			for (ItemNameEntity.ItemList item : searchItems) {
				urls.add(item.imageUrl);
			}
		}
		banner = convenientBanner;
		convenientBanner.setPages(new CBViewHolderCreator<Holder<String>>() {
			@Override
			public Holder<String> createHolder() {
				return new UrlImageHolder();
			}
		}, urls);
		convenientBanner.setOnPageSelecteder(onPageSelecteder);
	}

	/** Shows the drawables (resource ids) in convenientBanner, for the guide. */
	public void initViewPagelGuidan(ConvenientBanner convenientBanner, List<Integer> images) {
		banner = convenientBanner;
		convenientBanner.setPages(new CBViewHolderCreator<Holder<Integer>>() {
			@Override
			public Holder<Integer> createHolder() {
				return new ResImageHolder();
			}
		}, images);
		convenientBanner.setOnPageSelecteder(onPageSelecteder);
	}

	/**
	 * The listener gets the data index of each page that becomes selected; when the banner
	 * already shows pages, it is told the current one at once.
	 */
	public void setOnPageSelecteder(OnPageSelecteder onPageSelecteder) {
		this.onPageSelecteder = onPageSelecteder;
		if (banner != null) {
			banner.setOnPageSelecteder(onPageSelecteder);
			if (onPageSelecteder != null && banner.getRealCount() > 0) {
				onPageSelecteder.onPageSelected(banner.getCurrentRealPosition());
			}
		}
	}

	private static class UrlImageHolder implements Holder<String> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, String data) {
			ImageLoadUtil.setImageViewBitmap(imageView, data);
		}
	}

	private static class ResImageHolder implements Holder<Integer> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, Integer data) {
			imageView.setImageResource(data);
		}
	}
}

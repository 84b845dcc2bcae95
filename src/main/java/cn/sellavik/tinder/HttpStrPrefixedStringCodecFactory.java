package cn.sellavik.tinder;

import org.apache.mina.filter.codec.prefixedstring.PrefixedStringCodecFactory;

import java.nio.charset.Charset;

/** Strings on the socket, each after its length. */
public class HttpStrPrefixedStringCodecFactory extends PrefixedStringCodecFactory {

	public HttpStrPrefixedStringCodecFactory(Charset charset) {
		super(charset);
	}
}

package cn.sellavik;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import shopstub.ShopServer;
import shopstub.Store;

/**
 * The shop stand-in for the tests: started once, before the app's classes read its address.
 * Touch it (store()) before anything else of the app in a test class.
 */
public final class TestShop {
	public static final ShopServer SERVER = start();

	private static ShopServer start() {
		ShopServer server = ShopServer.start();
		System.setProperty("sellavik.httpurl", server.baseUrl());
		System.setProperty("sellavik.uploadhost", "127.0.0.1:" + server.port());
		return server;
	}

	public static Store store() {
		return SERVER.store();
	}

	/** Runs the main looper until done holds (replies come from other threads); fails after 10 s. */
	public static void await(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!done.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}

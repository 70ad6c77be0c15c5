/*
 * Drives AppActivity under Robolectric against the stub ad SDK and a local HTTP server, checking
 * the banner frame, toasts, dialogs and the activation request with its stored result. The server
 * records each request path in requests and replies with answer. reset clears the controllers'
 * singletons, the stub error and the shared flags before each test. start builds a fresh activity
 * and finds its banner frame. ad and awaitIsActive read private controller state and the
 * background activation's stored result.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.ad.BannerADCtrl;
import org.cocos2dx.javascript.ad.InteractionADCtrl;
import org.cocos2dx.javascript.ad.Utils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs each job from AppActivity as Android starts it; https requests go to a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * Chosen by the system, because the server binds port 0; the https handler and
	 * sendByGetHandsOnBodyOrFail both read it.
	 */
	private static int port;
	// The local server's body for the next requests; null answers status 500.
	private static volatile String answer;
	/**
	 * offer drops a path once 100 are queued instead of blocking the server thread; tests poll it
	 * with timeouts.
	 */
	private static final BlockingQueue<String> requests = new ArrayBlockingQueue<>(100);
	private AppActivity activity;
	private FrameLayout bannerFrame;

	@BeforeClass
	public static void startServer() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				requests.offer(exchange.getRequestURI().toString());
				byte[] body = answer == null ? new byte[0] : answer.getBytes("UTF-8");
				// A length of -1 tells HttpServer there is no body. A 500 makes getInputStream
				// throw, which Utils.sendByGet turns into "fail".
				exchange.sendResponseHeaders(answer == null ? 500 : 200, body.length == 0 ? -1 : body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		port = server.getAddress().getPort();
		// A JVM accepts this factory only once, which is why it is set in @BeforeClass. Returning
		// null for other protocols keeps their default handlers, so the http URL built below opens
		// normally, and getFile carries both the path and the query across.
		URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
			@Override
			public URLStreamHandler createURLStreamHandler(String protocol) {
				return !protocol.equals("https") ? null : new URLStreamHandler() {
					@Override
					protected URLConnection openConnection(URL url) throws IOException {
						return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
					}
				};
			}
		});
	}

	@Before
	public void reset() throws Exception {
		// Without this, each controller's static _instance would survive from the previous test,
		// still bound to that test's activity and banner frame.
		for (Class<?> ctrl : new Class<?>[] {BannerADCtrl.class, InteractionADCtrl.class}) {
			Field instance = ctrl.getDeclaredField("_instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// A null message turns the stub's error mode back off.
		TTAdNative.setError(0, null);
		AppActivity.bannerISShow = false;
		answer = "ok";
		requests.clear();
	}

	private void start() {
		// setup runs the activity through create, start, resume and visible, so views added to the
		// banner frame are attached to a window.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The content view's first child is the root layout from onCreate, and that layout's first
		// child is the banner frame.
		bannerFrame = (FrameLayout) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private static TTNativeExpressAd ad(Object ctrl) throws Exception {
		Field ad = ctrl.getClass().getDeclaredField("mTTAd");
		ad.setAccessible(true);
		return (TTNativeExpressAd) ad.get(ctrl);
	}

	private String awaitIsActive() throws InterruptedException {
		SharedPreferences sp = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// Polls up to 100 times at 50 ms, so about 5 seconds, for the background activation to
		// write the key; gives null if it never appears.
		for (int i = 0; i < 100 && !sp.contains("isActive"); i++) {
			Thread.sleep(50);
		}
		return sp.getString("isActive", null);
	}

	@Test
	public void startPutsBannerFrameAtBottom() {
		start();
		assertEquals(activity, AppActivity.Instance());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bannerFrame.getLayoutParams()).gravity);
	}

	@Test
	public void bannerShowsClicksAndHides() {
		start();
		AppActivity.showBannerAD();
		assertEquals(1, bannerFrame.getChildCount());
		assertEquals("AD", ((TextView) bannerFrame.getChildAt(0)).getText().toString());
		// showedToast checks every toast shown, not just the latest, since other toasts may follow
		// the show toast.
		assertTrue(ShadowToast.showedToast("广告展示"));
		bannerFrame.getChildAt(0).performClick();
		assertEquals("广告被点击", ShadowToast.getTextOfLatestToast());
		AppActivity.hideBannerAD();
		assertEquals(0, bannerFrame.getChildCount());
	}

	@Test
	public void renderAfterHideAddsNothing() throws Exception {
		start();
		AppActivity.showBannerAD();
		AppActivity.hideBannerAD();
		// Renders the loaded ad again after hiding; the toast proves the render callback ran while
		// bannerISShow was false.
		ad(BannerADCtrl.Instance()).render();
		assertEquals("渲染成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, bannerFrame.getChildCount());
	}

	@Test
	public void bannerLoadErrorEmptiesFrame() {
		start();
		AppActivity.showBannerAD();
		// The first show fills the frame, so the failed second load is what must empty it.
		TTAdNative.setError(40000, "no fill");
		AppActivity.showBannerAD();
		assertEquals("load error : 40000, no fill", ShadowToast.getTextOfLatestToast());
		assertEquals(0, bannerFrame.getChildCount());
	}

	@Test
	public void dislikeCancelKeepsBannerAndPickRemovesIt() throws Exception {
		start();
		AppActivity.showBannerAD();
		TTNativeExpressAd ad = ad(BannerADCtrl.Instance());
		// The stub keeps the callback in a public field, so the test plays the user here: cancel
		// must keep the banner, and a pick must remove it.
		ad.dislikeCallback.onCancel();
		assertEquals(1, bannerFrame.getChildCount());
		ad.dislikeCallback.onSelected(0, "不感兴趣");
		assertEquals("点击 不感兴趣", ShadowToast.getTextOfLatestToast());
		assertEquals(0, bannerFrame.getChildCount());
	}

	@Test
	public void downloadingToastShowsOncePerController() throws Exception {
		start();
		AppActivity.showBannerAD();
		AppActivity.showInteractionAD();
		for (Object ctrl : new Object[] {BannerADCtrl.Instance(), InteractionADCtrl.Instance()}) {
			// Counted before two progress events on the same controller; the second must add no
			// toast.
			int shown = ShadowToast.shownToastCount();
			ad(ctrl).downloadListener.onDownloadActive(100, 10, "game.apk", "game");
			assertEquals("下载中，点击暂停", ShadowToast.getTextOfLatestToast());
			ad(ctrl).downloadListener.onDownloadActive(100, 20, "game.apk", "game");
			assertEquals(shown + 1, ShadowToast.shownToastCount());
		}
	}

	@Test
	public void interstitialShowsOverActivityAndToastsOnClose() {
		start();
		AppActivity.showInteractionAD();
		// Runs the tasks queued on the main looper so the dialog's show and its callbacks have
		// happened before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("广告展示", ShadowToast.getTextOfLatestToast());
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("广告关闭", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void activationStoresSuccess() throws Exception {
		start();
		assertEquals("true", awaitIsActive());
		String request = requests.poll(5, TimeUnit.SECONDS);
		// Only the path's start and its gameid end are checked, because the imei value depends on
		// the device.
		assertTrue(request, request.startsWith("/active/index?imei="));
		assertTrue(request, request.endsWith("&gameid=6196"));
	}

	@Test
	public void activationFailStoresFalseAndRetries() throws Exception {
		answer = "fail";
		start();
		assertEquals("false", awaitIsActive());
		answer = "ok";
		// The first poll takes the failed request; the second waits up to 35 seconds for the
		// retry, which the server now answers with "ok".
		requests.poll(5, TimeUnit.SECONDS);
		assertTrue(requests.poll(35, TimeUnit.SECONDS).startsWith("/active/index?imei="));
		// The retry's Timer thread ends once the retry has run.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-")) {
				thread.join(5000);
				assertTrue(thread.getName(), !thread.isAlive());
			}
		}
	}

	@Test
	public void noActivationRequestOnceActive() throws Exception {
		answer = "fail";
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the key exists before start. The server answers "fail",
		// so any activation request that stored its result would replace "true"; the sleep gives
		// such a request time to happen.
		app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("isActive", "true").commit();
		start();
		Thread.sleep(500);
		assertEquals("true", awaitIsActive());
	}

	@Test
	public void sendByGetHandsOnBodyOrFail() throws Exception {
		final BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
		Utils.RequestCallback callback = new Utils.RequestCallback() {
			@Override
			public void onResult(String result) {
				results.offer(result);
			}
		};
		answer = "答案";
		// A plain http URL reaches the server directly, without the https redirect.
		Utils.sendByGet("http://127.0.0.1:" + port + "/x", callback);
		assertEquals("答案", results.poll(5, TimeUnit.SECONDS));
		// A null answer makes the server reply 500, which must come back as "fail".
		answer = null;
		Utils.sendByGet("http://127.0.0.1:" + port + "/x", callback);
		assertEquals("fail", results.poll(5, TimeUnit.SECONDS));
	}
}

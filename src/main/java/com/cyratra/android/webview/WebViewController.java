package com.cyratra.android.webview;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.cyratra.android.utils.AdditionalDataBuilder;
import com.cyratra.android.utils.Logger;
import com.cyratra.android.utils.ViewRects;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the Taboola JS integration of a WebView.
 */
class WebViewController {

  private final static String TAG = WebViewController.class.getSimpleName();

  private WebView webView;
  private boolean notifyRects;
  private boolean registered;
  private Messenger messenger;
  private RenderListener renderListener;
  private ResizeListener resizeListener;
  /**
   * Bound to the looper of the thread that constructs the controller; rectsTask is posted and run
   * there.
   */
  private Handler handler = new Handler();
  private ViewTreeObserver.OnScrollChangedListener scrollListener;
  private Runnable rectsTask;
  /**
   * One uuid per placement name, kept for the controller's lifetime so load, refresh, event and
   * dismiss calls for a placement share the same id.
   */
  private HashMap<String, String> uuidMap = new HashMap<>();
  private String mediatedVia;
  private long lastScrollTime = 0;
  /**
   * Stays null until params carry the key; null means no override was received.
   */
  private Boolean allowNonOrganicClickOverride = null;
  private boolean usedInTaboolaWidget = false;

  /**
   * @param webView will be used by this controller.
   */
  WebViewController(WebView webView) {
    this.webView = webView;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      this.webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
          // A layout with all four edges at zero reports nothing.
          if (left != 0 || top != 0 || right != 0 || bottom != 0) {
            notifyExternalRects();
          }
        }
      });
    }
    // delayed notification, so the last scroll position is reported too
    rectsTask = new Runnable() {
      @Override
      public void run() {
        if (WebViewController.this.webView != null) // avoid NPE
          notifyExternalRects();
        }
    };

    scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
      @Override
      public void onScrollChanged() {
        onScrollThrottled();
      }
    };

    // When the SDK is not supported, messenger stays null and is passed to the SDK calls as null.
    if (WidgetManager.getInstance().isSupported()) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          // Created on the main looper so MessageHandler runs there, on the same thread that
          // touches the WebView in evaluateJs.
          messenger = new Messenger(new MessageHandler(WebViewController.this));
        }
      });
    }
  }

  /**
   * Attaches the JS bridge to the WebView.
   */
  void attachBridge() {
    JsBridge jsBridge = new JsBridge(webView.getContext(), this);
    webView.addJavascriptInterface(jsBridge, "taboolaNative");
    // the WebView is marked as registered once the publisher id is available
    WidgetManager.getInstance().loadPublisherId(new WidgetManager.PublisherIdCallback() {
      @Override
      public void onPublisherIdLoaded(String publisherId) {
        markRegistered();
      }
    });
  }

  /**
   * Marks WebView as registered, and notifies the website.
   */
  private void markRegistered() {
    // Scroll updates start only after registration, so rects are never sent from scrolling before
    // the page is told it is registered.
    webView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    registered = true;

    evaluateJs("taboolaMobile.webviewRegistered()");
  }

  /**
   * @param notifyRects should WebView rectangles be sent to the Taboola website.
   */
  void setNotifyRects(boolean notifyRects) {
    this.notifyRects = notifyRects;
  }

  /**
   * Updates the Taboola website on visible bounds changes.
   * Throttles calls to once per 500 ms.
   */
  private void onScrollThrottled() {
    long currentTime = System.currentTimeMillis();
    // Example: with lastScrollTime 1000, a scroll at 1400 is dropped; one at 1501 notifies at once
    // and schedules a trailing notify at 2001, replacing any pending one so the final position is
    // also sent.
    if (lastScrollTime + 500 < currentTime) {
      notifyExternalRects();
      lastScrollTime = currentTime;
      handler.removeCallbacks(rectsTask);
      handler.postDelayed(rectsTask, 500);
    }
  }

  /**
   * Notifies JS taboolaMobile object about the new rects.
   */
  private void notifyExternalRects() {
    if (webView != null && notifyRects) {
      evaluateJs("taboolaMobile.notifyExternalRects(" + getVisibleBoundsJson() + ")");
    }
  }

  /**
   * Calls WebView.evaluateJavascript for android >= KitKat, or WebView.loadUrl for another platform version
   *
   * @param js javascript code snippet to run.
   */
  void evaluateJs(String js) {
    if (webView != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        webView.evaluateJavascript(js, null);
      } else {
        // The javascript: URL runs the snippet but gives no result back.
        webView.loadUrl("javascript:" + js);
      }
    }
  }

  /**
   * @return JSON for a new serverRequest to the website (consisting additionalData & deviceId)
   */
  String buildRequestJson() {
    JSONObject requestObject = new JSONObject();
     JSONObject additionalDataObject = AdditionalDataBuilder.build(webView.getContext(), mediatedVia, getSdkSource());
    // String.valueOf turns a null publisher id into "null"; an empty id is mapped to the same text
    // below.
    String deviceId = String.valueOf(WidgetManager.getInstance().getPublisherId());
    if ("".equals(deviceId)) {
      deviceId = "null"; // publisher id was empty
    }

    try {
      requestObject.put("additional_data", additionalDataObject);
      requestObject.put("device", deviceId);
    } catch (JSONException e) {
      Logger.error(TAG, e.getMessage());
      e.printStackTrace();
    }
    return requestObject.toString();
  }

  /**
   * @return "Taboola Android SDK" if used in a TaboolaWidget, or with additional suffix of " - JS" if used via the JS object.
   */
  String getSdkSource() {
    return usedInTaboolaWidget ? "Taboola Android SDK" : "Taboola Android SDK - JS";
  }

  /**
   * @return visible bounds (JSON string) of WebView & native window.
   * the JSON will be sent to the website.
   */
  String getVisibleBoundsJson() {
    JSONObject result = new JSONObject();
    try {
      result.put("webViewRect", ViewRects.getVisibleRect(webView));
      result.put("nativeWindowRect", ViewRects.getNativeWindowRect());
    } catch (JSONException e) {
      Logger.error(TAG, "getVisibleBounds :: " + e.toString());
    }
    return result.toString();
  }

  /**
   * @param placementName string representing the placement name.
   * @return A random uuid associated with the placement name.
   */
  private String getOrCreateUuid(String placementName) {
    String uuid = uuidMap.get(placementName);
    if (uuid == null) {
      uuid = UUID.randomUUID().toString();
      uuidMap.put(placementName, uuid);
    }
    return uuid;
  }

  /**
   * Applies parameters received from a TaboolaWidget
   *
   * @param params for the TaboolaWidget
   */
  void applyWidgetParams(Map<String, String> params) {
    // A missing or non-"true" value gives false, so the source becomes the JS variant and any
    // earlier mediatedVia is kept.
    usedInTaboolaWidget = Boolean.parseBoolean(params.get("isUsedInTaboolaWidget"));
    if (usedInTaboolaWidget) { // don't take mediatedVia value for widgets who called the JS interface directly
      mediatedVia = params.get("mediatedVia");
    }
    String overrideString = params.get("allowNonOrganicClickOverride");
    if (overrideString != null) {
      allowNonOrganicClickOverride = Boolean.parseBoolean(overrideString);
    }
  }

  boolean isRegistered() {
    return registered;
  }

  WebView getWebView() {
    return webView;
  }

  RenderListener getRenderListener() {
    return renderListener;
  }

  void setRenderListener(RenderListener renderListener) {
    this.renderListener = renderListener;
  }

  ResizeListener getResizeListener() {
    return resizeListener;
  }

  void setResizeListener(ResizeListener resizeListener) {
    this.resizeListener = resizeListener;
  }

  Boolean getAllowNonOrganicClickOverride() {
    return allowNonOrganicClickOverride;
  }

  boolean isSdkInitialized() {
    return WidgetManager.getInstance().isSupported();
  }

  void loadWidget(final String placementName) {
    // The uuid is resolved on the calling thread; the SDK call itself runs on the main looper.
    final String uuid = getOrCreateUuid(placementName);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        WidgetManager.getInstance().getSdkInstance().loadWidget(uuid, getSdkSource(), placementName, messenger);
      }
    });
  }

  void refreshWidget(final String placementName) {
    final String uuid = getOrCreateUuid(placementName);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        WidgetManager.getInstance().getSdkInstance().refreshWidget(uuid, getSdkSource(), placementName, messenger);
      }
    });
  }

  // uses only an existing uuid of the placement
  void sendPlacementEvent(String placementName, final String eventName, final String eventData) {
    // Null when the placement was never loaded, refreshed or dismissed; the null is passed on as
    // is.
    final String uuid = uuidMap.get(placementName);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        WidgetManager.getInstance().getSdkInstance().sendPlacementEvent(uuid, eventName, eventData);
      }
    });
  }

  void dismissWidget(String placementName) {
    // Creates a uuid if the placement has none, unlike sendPlacementEvent.
    final String uuid = getOrCreateUuid(placementName);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        WidgetManager.getInstance().getSdkInstance().dismissWidget(uuid);
      }
    });
  }

  /**
   * Holds the controller weakly so the Messenger does not keep it alive; messages arriving after
   * it is collected are dropped.
   */
  private static class MessageHandler extends Handler {
    private final WeakReference<WebViewController> ownerRef;

    MessageHandler(WebViewController owner) {
      ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
      WebViewController controller = ownerRef.get();
      if (controller == null) {
        return;
      }

      // Any other what value is ignored.
      switch (msg.what) {
        case 291:
          // The bundle strings are inserted unquoted, so they must already be valid JS expressions
          // such as quoted strings or JSON.
          controller.evaluateJs(String.format("taboolaMobile.highlightPlacement(%1$s)", msg.getData().getString("PLACEMENT_NAME_BUNDLE_KEY")));
          break;
        case 231:
          controller.evaluateJs(String.format("taboolaMobile.editProperties(%1$s, %2$s)", msg.getData().getString("PLACEMENT_NAME_BUNDLE_KEY"), msg.getData().getString("WEB_NEW_PROPERTIES_JSON_BUNDLE_KEY")));
          break;
      }
    }
  }

}

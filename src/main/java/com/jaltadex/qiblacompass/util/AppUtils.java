package com.jaltadex.qiblacompass.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

public class AppUtils {

  /**
   * Returns degrees east of true north, from -180 to 180. This is not a compass heading, so device
   * orientation is not taken into account.
   */
  public static double bearingToQibla(Location currentLocation) {
    double bearingToQibla;

    // Coordinates of the Kaaba
    double latitude = 21.422487;
    double longitude = 39.826206;

    // Location class makes the Qibla computation easy and provided for free by Android API
    Location endPoint = new Location("");
    endPoint.setLatitude(latitude);
    endPoint.setLongitude(longitude);

    bearingToQibla = currentLocation.bearingTo(endPoint);
    return bearingToQibla;
  }

  /**
   * Calculate distance between two points in latitude and longitude taking
   * into account height difference. If you are not interested in height
   * difference pass 0.0. Uses Haversine method as its base.
   * <p>
   * <p>
   * &phi;1, &lambda;1 = lat1, lon1; &phi;2, &lambda;2 = lat2, lon2
   *
   * @param lat1  Latitude of the point 1 (in decimal degrees)
   * @param lat2  Latitude of the point 2 (in decimal degrees)
   * @param long1 Longitude of the point 1 (in decimal degrees)
   * @param long2 Longitude of the point 2 (in decimal degrees)
   * @param el1   Height of the point 1 (in meter)
   * @param el2   Height of the point 2 (in meter)
   * @return Distance between point 1 and point 2 (in meter)
   */
  public static double distance3d(double lat1, double lat2, double long1, double long2, double el1,
      double el2) {
    // Earth radius in kilometres. The arc length is multiplied by 1000 below to give metres.
    final int R = 6371; // Radius of the earth
    Double latDistance = Math.toRadians(lat2 - lat1);
    Double lonDistance = Math.toRadians(long2 - long1);
    // a is the haversine term, between 0 and 1. c is the central angle in radians.
    Double a = Math.sin(latDistance / 2.0) * Math.sin(latDistance / 2.0)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
        * Math.sin(lonDistance / 2.0) * Math.sin(lonDistance / 2.0);
    Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    double distance = R * c * 1000.0;
    // convert to meters
    double height = el1 - el2;

    // Treats the height difference as one leg of a right triangle. For example, 3000 m across and
    // 4000 m of height give 5000 m.
    distance = Math.pow(distance, 2.0) + Math.pow(height, 2.0);
    return Math.sqrt(distance);
  }

  public static Marker addTextMarker(Context context, GoogleMap map, LatLng position,
      String text, int resourceId, int textSize, int textColor) {
    // A resourceId that cannot be decoded gives a null bitmap, and bm.copy would then throw.
    if ((context == null) || (map == null) || (position == null) || (text == null)
        || (textSize <= 0)) {
      return null;
    }

    // Text Paint
    TextView myText = new TextView(context);
    myText.setText(text);
    myText.setTextSize(textSize);

    Paint paintText = myText.getPaint();
    Rect boundsText = new Rect();
    paintText.getTextBounds(text, 0, myText.length(), boundsText);
    paintText.setTextAlign(Paint.Align.CENTER);

    // Background Paint
    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resourceId);
    // Copies to a mutable bitmap so that the Canvas can draw on it.
    bm = bm.copy(Bitmap.Config.ARGB_8888, true);

    Canvas canvas = new Canvas(bm);

    paintText.setColor(textColor);
    paintText.setTextAlign(Paint.Align.CENTER);

    // The y value is the text baseline, so the text sits a little above the vertical centre.
    canvas.drawText(text, bm.getWidth() / 2, bm.getHeight() / 2, paintText);

    return map.addMarker(new MarkerOptions().position(position).icon(
        BitmapDescriptorFactory.fromBitmap(bm)).visible(true));
  }

  /**
   * Uses the exact binary value of the double, so 2.675 at precision 2 gives 2.67, not 2.68.
   */
  public static double roundTo(double value, int precision) {
    if (precision < 0) {
      throw new IllegalArgumentException();
    }

    BigDecimal bd = new BigDecimal(value);
    bd = bd.setScale(precision, RoundingMode.HALF_UP);

    return bd.doubleValue();
  }

  /**
   * Returns null for empty input. Neighbouring or trailing delimiters give empty strings, so
   * "a,,b," gives a, "", b, "".
   */
  public static String[] split(String str, String delim) {
    if (TextUtils.isEmpty(str) || TextUtils.isEmpty(delim)) {
      return null;
    }

    Vector<String> list = new Vector<>();
    int index;

    while ((index = str.indexOf(delim)) >= 0) {
      list.add(str.substring(0, index));

      str = str.substring(index + delim.length());
    }

    list.add(str);

    String[] splitVals = new String[list.size()];

    if (list.size() > 0) {
      for (int i = 0; i < list.size(); ++i) {
        splitVals[i] = list.get(i);
      }
    }

    return splitVals;
  }

  /**
   * Reports true when the context or the ConnectivityManager is unavailable. Having an active
   * network does not prove it is connected.
   */
  public static boolean isNetworkAvailable(Context context) {
    if (context != null) {
      ConnectivityManager connMgr = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);

      if (connMgr != null) {
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        return networkInfo != null;
      }
    }

    return true;
  }

  public static void expandTouchArea(final View bigView, final View smallView, final int extraPadding) {
    // Posted to run after layout, because getHitRect gives nothing useful before the views are
    // measured.
    bigView.post(() -> applyTouchExpansion(smallView, extraPadding, bigView));
  }

  private static void applyTouchExpansion(View smallView, int extraPadding, View bigView) {
    Rect rect = new Rect();
    smallView.getHitRect(rect);
    // Grows the target's hit rectangle by extraPadding pixels on every side, in the parent's
    // coordinates.
    rect.top -= extraPadding;
    rect.left -= extraPadding;
    rect.right += extraPadding;
    rect.bottom += extraPadding;
    bigView.setTouchDelegate(new TouchDelegate(rect, smallView));
  }

  public static void extendTouchArea(final View containerView, final View targetView) {
    containerView.post(() -> applyTouchExtension(targetView, containerView));
  }

  private static void applyTouchExtension(View targetView, View containerView) {
    Rect rect = new Rect();
    targetView.getHitRect(rect);
    // The area runs from the container's origin and reaches past the target by the container's
    // full size, so it covers at least the whole container.
    rect.top = 0;
    rect.left = 0;
    rect.right = rect.right + containerView.getWidth();
    rect.bottom = rect.bottom + containerView.getHeight();
    containerView.setTouchDelegate(new TouchDelegate(rect, targetView));
  }

  public static String trimOrNull(String str) {
    // Returns null unchanged.
    return (str != null) ? str.trim() : str;
  }

  public static void enableImmersiveMode(Activity activity) {
    // Sets only LIGHT_STATUS_BAR, so the status bar icons turn dark. This replaces any system UI
    // flags set before.
    if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      activity.getWindow().getDecorView().
          setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
  }
}

package com.jaltadex.qiblacompass.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.jaltadex.qiblacompass.R;

/**
 * A five-star rating dialog that can only be closed with its rate button. A rating of four or five
 * sends the user to the app's store page, and any lower rating just closes the dialog.
 */
public class RateMeDialog extends Dialog {
    private final Context context;
    private ImageView[] stars;
    private int rating = 0;

    public RateMeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.rateme_dialog_layout);

        stars = new ImageView[5];
        stars[0] = findViewById(R.id.rdStar1);
        stars[1] = findViewById(R.id.rdStar2);
        stars[2] = findViewById(R.id.rdStar3);
        stars[3] = findViewById(R.id.rdStar4);
        stars[4] = findViewById(R.id.rdStar5);

        for (int i = 0; i < stars.length; i++) {
            // Tags hold ratings 1 to 5, so a star's tag is its rating and one more than its index.
            stars[i].setTag(i + 1);
        }

        for (ImageView star : stars) star.setOnClickListener(v -> updateStars(v));

        findViewById(R.id.rdRateUsButton).setOnClickListener(this::onRateClicked);
    }

    /**
     * Fills every star up to the tapped one and empties the rest. Tapping star 3 (tag 3) fills
     * stars[0] to stars[2] and empties stars[3] and stars[4]. A lower tap later empties stars
     * again.
     */
    private void updateStars(View view) {
        int rating = (int) view.getTag();
        this.rating = rating;

        for (int i = 0; i < rating; i++) {
            stars[i].setImageDrawable(context.getResources().getDrawable(R.drawable.rate_star_filled));
        }

        for (int i = rating; i < 5; i++) {
            stars[i].setImageDrawable(context.getResources().getDrawable(R.drawable.rate_star_empty));
        }
    }

    private void onRateClicked(View view) {
        // The rating starts at 0, so pressing the button without tapping a star just closes the
        // dialog.
        if (rating >= 4) {
            openStore();
        }
        dismiss();
    }

    private void openStore() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // NEW_DOCUMENT together with MULTIPLE_TASK opens the store in a separate task, and
        // NO_HISTORY keeps it off the back stack. These flags are added only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Used when no app handles the market scheme. The same package name then goes to the
            // store's web page.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}

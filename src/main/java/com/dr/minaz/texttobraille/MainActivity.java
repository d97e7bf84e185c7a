/*
 * Shows typed or spoken text in a view with a random colour on each character, and on copy turns
 * that text into Unicode Braille Patterns characters and puts it on the clipboard. Input reaches
 * editText by typing or speech, and its text watcher mirrors it into textView and toggles the
 * clear and copy buttons. Copy then reads textView, upper-cases each character and maps it through
 * getTurkishCharacters. Alongside this, a banner ad loads once at start and a scheduled task
 * offers an interstitial every two minutes. The interstitial field is shared by the lifecycle
 * callbacks and that task: onPause nulls it to stop showing and reloading, and onResume builds a
 * new one.
 */
package com.dr.minaz.texttobraille;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener for the mic, clear and copy buttons, dispatching by view id in
 * onClick.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButton btn_clear;
    ImageButton btn_copy;
    ImageButton btn_mic;
    EditText editText;
    TextView textView;
    /**
     * Single-thread executor that drives the periodic interstitial; shut down in onDestroy.
     */
    ScheduledExecutorService scheduler;

    /**
     * Request code passed to startActivityForResult for speech and matched in onActivityResult;
     * results with any other code are ignored there.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;


    /**
     * Current interstitial; null while the activity is paused or destroyed, which the timer task
     * reads as "neither show nor reload".
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();

        // Views must be looked up before listeners are attached and before the button state check
        // reads editText.
        Ilkle();
        addClickListener();
        // Sets the initial button state, because the text watcher only fires on later changes and
        // the buttons would otherwise not reflect an empty field until the first edit.
        checkClearBtnVisiblity();
        WriteEvent();


        // Upper-cases input as it is typed, so the mirrored text and the later mapping see
        // capitals.
        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});


        MobileAds.initialize(this, getResources().getString(R.string.app_id));


        loadBanner();
        prepareAd();


        // Show an interstitial after 20 seconds, then every 2 minutes
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // First run comes 20 s after creation, then every 120 s, for example at 20, 140 and 260 s;
        // the runnable runs on the executor thread, so the ad work is posted to the UI thread.
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    public void run() {
                        Log.i("hello", "world");

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Shows only an ad that has finished loading; a failure while
                                // showing is printed and the timer keeps running.
                                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                                    try {

                                        mInterstitialAd.show();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.d("TAG", " Interstitial not loaded");

                                }
                                // No new ad while paused or destroyed; onResume loads one.
                                if (mInterstitialAd != null) {
                                    prepareAd();
                                }

                            }
                        });

                    }
                }, 20, 120, TimeUnit.SECONDS);
    }


    /**
     * Replaces the field with a fresh interstitial and starts loading it; isLoaded stays false
     * until that load finishes, so a tick before then only logs.
     */
    public void prepareAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ads_gecis));
        mInterstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("1F5A8A51597657F305DAD3DD3118E763")
                .addTestDevice("14C508A7045D009FF035526800EFEA8B")
                .addTestDevice("D959717356B037024086F5E043310E5B")
                .build());


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.out.println("&destroy");
        // Clearing the field makes any timer tick already posted to the UI thread skip both show
        // and reload.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        // Stops later timer runs so the executor thread does not keep firing after the activity is
        // gone.
        scheduler.shutdown();
    }


    @Override
    protected void onPause() {
        // Same null guard as in onDestroy: ticks while paused neither show nor reload an ad.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        System.out.println("&onpause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        System.out.println("&onresume");
        // Rebuilds the interstitial each time the activity comes back to the foreground, undoing
        // the null set in onPause.
        prepareAd();

        super.onResume();
    }

    private void loadBanner() {
        AdView mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("14C508A7045D009FF035526800EFEA8B")
                .addTestDevice("1F5A8A51597657F305DAD3DD3118E763")
                .addTestDevice("D959717356B037024086F5E043310E5B")
                .setRequestAgent("android_studio:ad_template")
                .build();
        // Only the banner load is gated on connectivity; with no connected network the banner is
        // not requested at all, and a load exception is printed and ignored.
        if (isNetworkAvailable()) {
            try {
                mAdView.loadAd(adRequest);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    private void WriteEvent() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Rebuilds the whole span set from the full current text on each change, so
                // earlier characters get new colours too; typing a third letter recolours all
                // three.
                Spannable spannable = new SpannableString(charSequence);
                for (int j = 0, n = charSequence.length(); j < n; j++) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(getRandomColor());
                    spannable.setSpan(fcs, j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // textView only ever receives this coloured copy of the input, which Copy later
                // reads back.
                textView.setText(spannable);

                // Re-evaluated on every change, including setText from speech results and from
                // clearing.
                checkClearBtnVisiblity();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    // SES DİNLE ALANI
    private void sesInputDialogGoruntule() {

        // Free-form recognition in the device's default locale, launched for a result that
        // onActivityResult handles.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT:
                {
                    // Cancelled or empty results leave the text unchanged.
                    if (resultCode == RESULT_OK && null != data)
                    {
                        ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        // Takes the first recognised string and replaces the whole field; setText
                        // fires the text watcher, which updates textView and the buttons.
                        editText.setText(result.get(0));            //Direk text e yazar
                    }
                    break;
                }
        }
    }

    /******************************************RANDOM RENK **********************************************/
    @ColorInt
    private int getRandomColor() {
        // Alpha is fixed at 255 so each colour is opaque, and each channel is drawn from 0 to 255
        // inclusive.
        Random rnd = new Random();
        int a = 255;
        int r = rnd.nextInt(256);
        int g = rnd.nextInt(256);
        int b = rnd.nextInt(256);
        return Color.argb(a, r, g, b);
    }

    private void addClickListener() {
        btn_mic.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        btn_copy.setOnClickListener(this);
    }

    private void Ilkle() {
        editText = findViewById(R.id.id_edt_multi_braille);
        btn_clear = findViewById(R.id.btn_clear);
        btn_mic = findViewById(R.id.id_btn_mic);
        btn_copy = findViewById(R.id.id_btn_copy);
        textView = findViewById(R.id.id_tx_braille);

        scheduler = Executors.newSingleThreadScheduledExecutor();

    }

    private void checkClearBtnVisiblity() {
        // One character is enough to show and enable both buttons; empty text hides them with
        // GONE, so they take no layout space.
        if (editText.getText().length() >= 1) {
            btn_clear.setVisibility(View.VISIBLE);
            btn_clear.setEnabled(true);
            btn_copy.setEnabled(true);
            btn_copy.setVisibility(View.VISIBLE);

        } else {
            btn_clear.setEnabled(false);
            btn_clear.setVisibility(View.GONE);
            btn_copy.setEnabled(false);
            btn_copy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three buttons fall through with no action.
        switch (view.getId()) {
            case R.id.id_btn_mic: {
                sesInputDialogGoruntule();
                break;
            }
            case R.id.btn_clear: {
                Temizle();
                break;
            }
            case R.id.id_btn_copy: {
                Copy();
                break;
            }
        }
    }

    private void Temizle() {
        // Setting empty text fires the watcher, which blanks textView and hides the clear and copy
        // buttons.
        editText.setText("");
    }

    @SuppressLint("NewApi")
    private void Copy() {

        // A single Font is built and given the mapped text as its preview text; within this
        // method, only the clipboard copy below uses the mapped string.
        ArrayList<Font> fonts = new ArrayList<>();
        fonts.add(new Font("Bubble"));
        Font selectedFont = fonts.get(0);
        StringBuilder stringBuilder = new StringBuilder(textView.getText());
        // Maps each character in place, so the output length equals the input length; the colour
        // spans are not carried over because the builder holds only the characters.
        for (int i = 0; i <= stringBuilder.length() - 1; i++) {
            char c = getTurkishCharacters(Character.toUpperCase(stringBuilder.charAt(i)));
            System.out.println("&/n" + c);
            stringBuilder.setCharAt(i, c);
        }
        selectedFont.setPreviewText(stringBuilder.toString());

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);


        // The toast is shown before the clip is set, and the clip is set only if the clipboard
        // service was returned.
        Toast.makeText(this, getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
        ClipData clip = ClipData.newPlainText("simple text", stringBuilder.toString());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * True only when there is an active network that reports itself as connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns a Braille Patterns character for the Turkish letters, Q, W, X and the digits, and
     * returns the input unchanged for anything else, such as a space or punctuation. Expects an
     * upper-case character, as Copy supplies.
     */
    private char getTurkishCharacters(char c) {
        switch (c) {

            // LETTERS
            case 'A':
                c = '\u2801'; // A
                break;
            case 'B':
                c = '\u2803'; // B
                break;
            case 'C':
                c = '\u2809'; // C
                break;
            case 'Ç':
                c = '\u2821'; // Ç
                break;
            case 'D':
                c = '\u2819'; // D
                break;
            case 'E':
                c = '\u2811'; // E
                break;
            case 'F':
                c = '\u280b'; // F
                break;
            case 'G':
                c = '\u281b'; // G
                break;
            case 'Ğ':
                c = '\u2823'; // DELICATE G
                break;
            case 'H':
                c = '\u2813'; // H
                break;
            case 'I':
            case 'İ':
                c = '\u280a';  // İ and I
                break;
            case 'J':
                c = '\u281a'; // J
                break;
            case 'K':
                c = '\u2805'; // K
                break;
            case 'L':
                c = '\u2807'; // L
                break;
            case 'M':
                c = '\u280d'; // M
                break;
            case 'N':
                c = '\u281d'; // N
                break;
            case 'O':
                c = '\u2815'; // O
                break;
            case 'Ö':
                c = '\u282a'; // Ö
                break;
            case 'P':
                c = '\u280f'; // P
                break;
            case 'Q':
                c = '\u281f'; // Q
                break;
            case 'R':
                c = '\u2817'; // R
                break;
            case 'S':
                c = '\u280e'; // S
                break;
            case 'Ş':
                c = '\u2829'; // Ş
                break;
            case 'T':
                c = '\u281e'; // T
                break;
            case 'U':
                c = '\u2825'; // U
                break;
            case 'Ü':
                c = '\u2833'; // Ü
                break;
            case 'V':
                c = '\u2827'; // V
                break;
            case 'W':
                c = '\u283a'; // W
                break;
            case 'X':
                c = '\u282d'; // X
                break;
            case 'Y':
                c = '\u283d'; // Y
                break;
            case 'Z':
                c = '\u2835'; // Z
                break;

            //NUMERALS
            case '1':
                c = '\u2801'; // 1
                break;
            case '2':
                c = '\u2803'; // 2
                break;
            case '3':
                c = '\u2809'; // 3
                break;
            case '4':
                c = '\u2819'; // 4
                break;
            case '5':
                c = '\u2811'; // 5
                break;
            case '6':
                c = '\u280b'; // 6
                break;
            case '7':
                c = '\u281b'; // 7
                break;
            case '8':
                c = '\u2813'; // 8
                break;
            case '9':
                c = '\u280a'; // 9
                break;
            case '0':
                c = '\u281a'; // 0
                break;
        }

        // Characters with no matching case fall through the switch and are returned as given.
        return c;
    }
}

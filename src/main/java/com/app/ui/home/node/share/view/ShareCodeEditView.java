/*
 * Provides a share-code entry panel: an upper-casing text field with a confirm button, a row of up
 * to three app summaries, and a two-line rotating announcement area. The constructor inflates and
 * binds the layout, connects the confirm button to OnInputListener and the text field to
 * OnQueryListener, clears the field, and starts a background fetch of announcement entries. The
 * fetch fills adContents on a worker thread and then posts startAdRotation to the main-thread
 * Handler, which swaps the two announcement lines every AD_INTERVAL. Callers fill the app row with
 * showAppInfo, or with addAppInfo and addAppCountInfo, and empty it with clearAppInfo.
 */
package com.app.ui.home.node.share.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.HawkConfig;
import com.tvzhushou.sjapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.home.holder.RelativeTextHolder;

public class ShareCodeEditView extends LinearLayout {

    private RelativeTextHolder binding;
    private OnInputListener onInputListener;
    private OnQueryListener onQueryListener;
    /**
     * Announcement entries, replaced in full by each successful fetch; each entry is rendered as
     * HTML when shown.
     */
    private List<String> adContents = new ArrayList<>();
    /**
     * Main-thread handler used both to hand fetched data back from the worker thread and to
     * schedule each rotation step.
     */
    private Handler adHandler = new Handler(Looper.getMainLooper());
    /**
     * Index into adContents of the entry the next rotation step will show; it wraps modulo the
     * list size.
     */
    private int currentAdIndex = 0;
    /**
     * Which announcement line is currently visible: 1 for adContentText1, 2 for adContentText2.
     */
    private int currentTextIndex = 1;
    private static final long AD_INTERVAL = 2000;

    /**
     * Called when the confirm button is clicked.
     */
    public interface OnInputListener {
        void onComplete();
    }
    
    /**
     * Called after each edit that leaves four or more characters in the field.
     */
    public interface OnQueryListener {
        void onQueryComplete();
    }

    public ShareCodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes
        // this view's single child.
        View bindingView = LayoutInflater.from(context).inflate(R.layout.share_code_edit_item, this, false);
        addView(bindingView);
        // Bind the inflated layout; the first missing view is reported by its id
        int missingId = R.id.adContainer;
        LinearLayout adContainer = bindingView.findViewById(R.id.adContainer);
        if (adContainer != null) {
            missingId = R.id.adContentText1;
            TextView adContentText1 = bindingView.findViewById(R.id.adContentText1);
            if (adContentText1 != null) {
                missingId = R.id.adContentText2;
                TextView adContentText2 = bindingView.findViewById(R.id.adContentText2);
                if (adContentText2 != null) {
                    missingId = R.id.appInfoContainer;
                    LinearLayout appInfoContainer = bindingView.findViewById(R.id.appInfoContainer);
                    if (appInfoContainer != null) {
                        missingId = R.id.bottomButtonContainer;
                        LinearLayout bottomButtonContainer = bindingView.findViewById(R.id.bottomButtonContainer);
                        if (bottomButtonContainer != null) {
                            missingId = R.id.codeContainer;
                            LinearLayout codeContainer = bindingView.findViewById(R.id.codeContainer);
                            if (codeContainer != null) {
                                missingId = R.id.codeEditText;
                                EditText codeEditText = bindingView.findViewById(R.id.codeEditText);
                                if (codeEditText != null) {
                                    missingId = R.id.confirmButton;
                                    Button confirmButton = bindingView.findViewById(R.id.confirmButton);
                                    if (confirmButton != null) {
                                        // The holder is created only when all seven lookups
                                        // succeed, and the layout root is cast to RelativeLayout.
                                        binding = new RelativeTextHolder((RelativeLayout) bindingView, adContainer,
                                                adContentText1, adContentText2, appInfoContainer,
                                                bottomButtonContainer, codeContainer, codeEditText, confirmButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A null binding means a lookup failed, and missingId holds the first id not found; for
        // example, if codeEditText is absent the message names R.id.codeEditText.
        if (binding == null) {
            String resourceName = bindingView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        binding.confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if (onInputListener == null) return;
                onInputListener.onComplete();
            }
        });
        
        binding.codeEditText.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry while the text is replaced with its upper-case form
            private boolean isChanging = false;
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                // The replace call below fires afterTextChanged again, and this flag makes that
                // nested call return at once, so the length check runs once per edit.
                if (isChanging) return;
                
                String newText = s.toString().toUpperCase();
                
                // The text is replaced only when its casing changes; for example, typing "ab"
                // becomes "AB", while text that is already upper case is left as it is.
                if (!newText.equals(s.toString())) {
                    isChanging = true;
                    s.replace(0, s.length(), newText);
                    isChanging = false;
                }
                
                // This fires on every edit while the length is at least 4, so typing a fifth
                // character notifies the listener again.
                if (s.length() >= 4 && onQueryListener != null) {
                    onQueryListener.onQueryComplete();
                }
            }
        });
        
        // Clearing goes through the watcher with length 0, so no query fires; the confirm button
        // also gets its default label.
        postClear();
        fetchAppBottomAds();
    }

    /**
     * Inflates one app row, fills its name, version and size, and loads its icon, then appends it
     * only while the row holds fewer than three children. A missing sub-view throws, naming the
     * first id not found.
     */
    public void addAppInfo(String appName, String appVersion, String appSize, String appIconUrl) {
        // The container is made visible even when the cap below drops this row.
        binding.appInfoContainer.setVisibility(View.VISIBLE); 
        View appInfoView = LayoutInflater.from(getContext()).inflate(R.layout.app_info_item, binding.appInfoContainer, false);
        int missingId = R.id.appIcon;
        ImageView appIcon = appInfoView.findViewById(R.id.appIcon);
        if (appIcon != null) {
            missingId = R.id.appName;
            TextView appNameView = appInfoView.findViewById(R.id.appName);
            if (appNameView != null) {
                missingId = R.id.appSize;
                TextView appSizeView = appInfoView.findViewById(R.id.appSize);
                if (appSizeView != null) {
                    missingId = R.id.appVersion;
                    TextView appVersionView = appInfoView.findViewById(R.id.appVersion);
                    if (appVersionView != null) {
                        LinearLayout appInfoLayout = (LinearLayout) appInfoView;
                        appNameView.setText(appName);
                        appVersionView.setText(appVersion);
                        appSizeView.setText(appSize);

                        // The Glide request caches on disk, crops the image to fill the icon, and
                        // runs whether or not the row is added below.
                        Glide.with(getContext())
                                .asDrawable()
                                .load(appIconUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .into(appIcon);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, 
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        
                        // The right margin spaces successive entries apart.
                        layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.margin), 0);
                        
                        // The three-child cap is shared with addAppCountInfo, so three app rows
                        // leave no room for the count label.
                        if (binding.appInfoContainer.getChildCount() < 3) {
                            binding.appInfoContainer.addView(appInfoLayout, layoutParams);
                        }
                        return;
                    }
                }
            }
        }
        String resourceName = appInfoView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Appends a white text label that includes appCount, using the default text size and
     * vertically centered, subject to the same three-child cap.
     */
    public void addAppCountInfo(int appCount) {
        binding.appInfoContainer.setVisibility(View.VISIBLE); 
        TextView textView = new TextView(getContext());
        textView.setText("等" + appCount + "个应用");
        textView.setTextColor(getResources().getColor(R.color.white));
        // getDimension returns pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_default));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        
        params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.margin), 0);
        textView.setLayoutParams(params);
        
        if (binding.appInfoContainer.getChildCount() < 3) {
            binding.appInfoContainer.addView(textView);
        }
    }

    /**
     * Removing every child resets the cap count to zero, and hiding the container keeps it out of
     * the layout until the next add shows it again.
     */
    public void clearAppInfo() {
        binding.appInfoContainer.removeAllViews();
        binding.appInfoContainer.setVisibility(View.GONE); 
    }

    /**
     * Returns the field's current text, which the watcher has already upper-cased.
     */
    public String getCode() {
        return binding.codeEditText.getText().toString();
    }

    /**
     * Has the same effect as clearAppInfo.
     */
    public void hideAppInfo() {
        clearAppInfo();
    }

    public boolean isEmpty() {
        return getCode().isEmpty();
    }

    public void postClear() {
        binding.codeEditText.setText("");
        binding.confirmButton.setText("立即下载");
    }

    public void postDel() {
    }

    public void postKeyCode(String keyCode) {
    }

    /**
     * Returns the result of requestFocus, which is false when the button cannot take focus.
     */
    public boolean requestConfirmButtonFocus() {
        return binding.confirmButton.requestFocus();
    }

    public boolean requestFirstViewFocus() {
        return binding.codeEditText.requestFocus();
    }

    public void setConfirmButtonText(String text) {
        binding.confirmButton.setText(text);
    }

    public void setFirstTextViewFocusListener(View.OnFocusChangeListener listener) {
        binding.codeEditText.setOnFocusChangeListener(listener);
    }

    /**
     * Only swaps the field's background drawable; it does not move focus.
     */
    public void setFirstTextViewFocused(boolean isFocused) {
        if (isFocused) {
            binding.codeEditText.setBackgroundResource(R.drawable.in_share_code_edit_bg_selected);
        } else {
            binding.codeEditText.setBackgroundResource(R.drawable.in_share_code_edit_bg);
        }
    }

    public void setFirstTextViewOnClickListener(OnClickListener listener) {
        binding.codeEditText.setOnClickListener(listener);
    }

    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }
    
    public void setOnQueryListener(OnQueryListener listener) {
        this.onQueryListener = listener;
    }
    
    /**
     * Clearing first leaves exactly one app row afterwards.
     */
    public void showAppInfo(String appName, String appVersion, String appSize, String appIconUrl) {
        clearAppInfo();
        addAppInfo(appName, appVersion, appSize, appIconUrl);
    }

    /**
     * Network I/O runs on a new thread, and only the final startAdRotation call is posted back to
     * the main thread.
     */
    private void fetchAppBottomAds() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // Get base server URL from CONFIG
                    String baseServerUrl = getServerUrlFromConfig();
                    
                    // If config not found, use local server
                    if (baseServerUrl == null) {
                        // Used when the configured base URL is null.
                        baseServerUrl = "http://127.0.0.1/server";
                    }
                    
                    // The endpoint path is appended to the base URL, which must therefore have no
                    // trailing slash.
                    String apiUrl = baseServerUrl + "/wen/get_app_bottom_ads.php";
                    URL url = new URL(apiUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Both timeouts are 5 s; a timeout raises an IOException, which is caught
                    // below, so rotation is never started.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    
                    int responseCode = conn.getResponseCode();
                    // Any status other than 200 leaves adContents unchanged and starts no
                    // rotation.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(
                            new InputStreamReader(conn.getInputStream())
                        );
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine drops line breaks, so the lines are joined before JSON
                            // parsing.
                            response.append(line);
                        }
                        reader.close();
                        
                        JSONObject jsonResponse = new JSONObject(response.toString());
                        // The body must be an object with a boolean "success" and a "data" array
                        // of objects, each holding a string "content"; a missing key throws
                        // JSONException, which is caught below.
                        if (jsonResponse.getBoolean("success")) {
                            JSONArray dataArray = jsonResponse.getJSONArray("data");
                            // Clearing before the loop means the list holds only this response's
                            // entries.
                            adContents.clear();
                            
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject adObject = dataArray.getJSONObject(i);
                                String content = adObject.getString("content");
                                adContents.add(content);
                            }
                            
                            // Posted to the main thread because startAdRotation updates views.
                            adHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    startAdRotation();
                                }
                            });
                        }
                    }
                } catch (IOException | JSONException e) {
                    // Failures are only printed, and the announcement lines are left as they are.
                    e.printStackTrace();
                } finally {
                    // Disconnecting also releases the response stream when reading or parsing
                    // failed.
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }
    
    /**
     * May return null, which the caller replaces with a fallback URL.
     */
    private String getServerUrlFromConfig() {
        // Base server URL from CONFIG
        return HawkConfig.CONFIG.www;
    }

    /**
     * With no entries, sets a fixed first line and clears the second, with no rotation. Otherwise
     * schedules one step after AD_INTERVAL. Each step calls this method again, so one step runs
     * every 2000 ms.
     */
    private void startAdRotation() {
        if (adContents.isEmpty()) {
            binding.adContentText1.setText("\u93c6\u509b\u68e4\u9a9e\u57ae\u61a1");
            binding.adContentText2.setText("");
            return;
        }
        
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the list is empty or the view has left its window when a step runs, it
                // returns without rescheduling, which ends the rotation.
                if (adContents.isEmpty() || !isAttachedToWindow()) return;
                
                // The index is read before it is advanced below, so this step shows the entry the
                // previous step pointed to.
                int currentAd = currentAdIndex;
                // currentTextIndex 1 means adContentText1 is showing and adContentText2 gets the
                // next entry; 2 swaps the roles.
                TextView currentTextView = currentTextIndex == 1 ? binding.adContentText1 : binding.adContentText2;
                TextView nextTextView = currentTextIndex == 1 ? binding.adContentText2 : binding.adContentText1;
                
                nextTextView.setText(Html.fromHtml(adContents.get(currentAd)));
                // The incoming line starts 20 px lower and transparent; over 300 ms the outgoing
                // line slides up 20 px and fades out while the incoming one slides into place and
                // fades in.
                nextTextView.setTranslationY(20f);
                nextTextView.setAlpha(0f);
                
                currentTextView.animate()
                    .translationY(-20f)
                    .alpha(0f)
                    .setDuration(300)
                    .start();
                
                nextTextView.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(300)
                    .start();
                
                // Swapping roles makes the line just shown the outgoing one at the next step.
                currentTextIndex = currentTextIndex == 1 ? 2 : 1;
                
                // With 3 entries the shown index runs 0, 1, 2, 0, and so on.
                currentAdIndex = (currentAdIndex + 1) % adContents.size();
                
                // Each step schedules exactly one follow-up, so a single timer chain keeps running
                // until the guard above stops it.
                startAdRotation();
            }
        }, AD_INTERVAL);
    }
}

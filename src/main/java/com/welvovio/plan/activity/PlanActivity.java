/*
 * Fetches a plan list once in onCreate and turns each entry into a two-line row. A tap hands that
 * row's amount and description, plus the operator code, to the shared amount listener, then closes
 * the screen. The request runs on OkHttp's background thread, and both callbacks post back to the
 * UI thread because they touch views. The plans list is both the adapter's data and what pick()
 * reads by position, so rows and taps stay aligned.
 */
package com.welvovio.plan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvovio.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConstants;
import http.HttpClientProvider;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import prefs.SessionManager;
import utils.NetworkHelper;

/**
 * Lists an operator's plans, or the R-offers for a number (plan mode {@link AppConstants#PLAN_MODE_ROFFER}), as the
 * server gives them for the extras this screen was opened with (service type, operator code and name, number). The
 * picked plan's amount goes back through {@link AppConstants#AMOUNT_LISTENER}, then the screen closes.
 */
public class PlanActivity extends AppCompatActivity {

    private final List<Map<String, String>> plans = new ArrayList<>();
    private TextView messageText;
    private ListView planList;
    private String operatorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        String mode = getIntent().getStringExtra(AppConstants.KEY_PLAN_MODE);
        operatorCode = getIntent().getStringExtra(AppConstants.KEY_OPERATOR_CODE);
        // Any mode other than roffer, including a missing extra, titles the screen as plan
        // browsing.
        setTitle(getIntent().getStringExtra(AppConstants.KEY_OPERATOR_NAME) + " \u00B7 "
                + getString(AppConstants.PLAN_MODE_ROFFER.equals(mode) ? R.string.r_offers : R.string.browse_plans));
        messageText = findViewById(R.id.plan_message);
        planList = findViewById(R.id.plan_list);
        planList.setOnItemClickListener((parent, view, position, id) -> pick(plans.get(position)));
        // When offline, the screen shows the network message and sends nothing, so the list never
        // gets an adapter.
        if (!NetworkHelper.NetworkUtils.isConnected(this)) {
            messageText.setText(R.string.network_conn);
            return;
        }
        messageText.setText(AppConstants.LOADING_MESSAGE);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_TOKEN, new SessionManager(this).getUserId());
        params.put(AppConstants.KEY_PROVIDER_TYPE, getIntent().getStringExtra(AppConstants.KEY_PROVIDER_TYPE));
        params.put(AppConstants.KEY_PLAN_MODE, mode);
        params.put(AppConstants.KEY_OPERATOR, operatorCode);
        params.put(AppConstants.KEY_NUMBER, getIntent().getStringExtra(AppConstants.KEY_MOBILE_NUMBER));
        HttpClientProvider.getInstance().newFormCall(AppConstants.URL_PLANS, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> messageText.setText(R.string.server));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread, because reading it is blocking
                // I/O.
                String body = response.body().string();
                runOnUiThread(() -> showPlans(body));
            }
        });
    }

    /** Reply: {statuscode, status, plans: [{amount, validity, description}]}. */
    private void showPlans(String body) {
        try {
            JSONObject reply = new JSONObject(body);
            // A reply without a plans array gives null here, and the loop adds nothing, so only
            // the status text is shown.
            JSONArray list = reply.optJSONArray("plans");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject plan = list.getJSONObject(i);
                Map<String, String> row = new HashMap<>();
                // getString throws when an amount is missing. Rows built before that stay in the
                // list, and the message becomes the server error.
                row.put("amount", plan.getString("amount"));
                // For amount 199 and validity 28 days, the title reads ₹199  ·  28 days. A missing
                // validity leaves empty text after the dot.
                row.put("title", AppConstants.CURRENCY + plan.getString("amount") + "  \u00B7  " + plan.optString("validity"));
                row.put("description", plan.optString("description"));
                plans.add(row);
            }
            messageText.setText(reply.optString("status"));
            // The status text stays visible only when no plan was added.
            messageText.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            messageText.setText(R.string.server);
        }
        // Runs after both success and a parse failure, so rows parsed before an error are still
        // listed.
        planList.setAdapter(new SimpleAdapter(this, plans, android.R.layout.simple_list_item_2,
                new String[]{"title", "description"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    private void pick(Map<String, String> plan) {
        // Without a registered listener, a tap only closes the screen.
        if (AppConstants.AMOUNT_LISTENER != null) {
            AppConstants.AMOUNT_LISTENER.onAmountSelected(plan.get("amount"), plan.get("description"), operatorCode);
        }
        finish();
    }
}

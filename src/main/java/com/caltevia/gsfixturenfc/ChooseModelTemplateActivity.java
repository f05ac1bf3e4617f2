/*
 * Shows a two-column grid of fixture models read from a locally stored products JSON, and opens a
 * template screen for the model the user picks. On creation it sets up the top bar and starts one
 * background load through DataManager. The load posts its result back to the main thread, where
 * the JSON is parsed into the shared models list that both the adapter and the click handlers
 * index. A tap or a version choice opens FirstTemplateActivity or TemplateViewActivity depending
 * on model name and version. A result code of 2 from that screen is passed on to this activity's
 * caller before it closes.
 */
package com.caltevia.gsfixturenfc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltevia.gsfixturenfc.model.Model;
import com.caltevia.gsfixturenfc.util.DataManager;
import com.caltevia.gsfixturenfc.view.ChooseModelViewAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseModelTemplateActivity extends AppCompatActivity {

    public static final String TAG = "ChooseModelTemplateActivity";
    private ImageView backImageView;
    private TextView titleTextView;
    private TextView pushTextView;
    private RecyclerView recyclerView;
    private ChooseModelViewAdapter chooseModelViewAdapter;
    /**
     * Set by parseJson on the main thread and null until the load finishes. The click handlers
     * index it with adapter positions, so it must stay the same list that was handed to the
     * adapter.
     */
    private List<Model> models;

    private ProgressDialog progressDialog;
    /**
     * Created anew in each onCreate. loadProductsInformation shuts it down right after queuing its
     * one task, so it accepts no later work.
     */
    private ExecutorService executorService;
    /**
     * Bound to the main looper so work finished on the executor thread can touch views and the
     * adapter.
     */
    private Handler handler;
    private DataManager dataManager;
    /**
     * Must be registered during onCreate, before the activity is started, as the Activity Result
     * API requires.
     */
    ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_model_template);
        backImageView = findViewById(R.id.topbar_back_imageview);
        titleTextView = findViewById(R.id.topbar_title_textview);
        pushTextView = findViewById(R.id.topbar_menu_textview);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTextView.setText(getString(R.string.choose_model));
        // INVISIBLE rather than GONE keeps the menu slot's space, so the title keeps its place in
        // the top bar.
        pushTextView.setVisibility(View.INVISIBLE);
        executorService = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());
        dataManager = DataManager.Companion.getInstance(this);
        // This runs before recyclerView is assigned. It still works because the posted callback
        // runs on the main looper, which cannot process it until onCreate has returned.
        loadProductsInformation();
        recyclerView = findViewById(R.id.choose_model_recyclerview);
        // Two spans, so models fill rows of two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Result code 2 from the template screen is relayed unchanged to whoever
                        // started this activity, and this screen closes so the caller sees it
                        // directly. Any other result leaves the user on the model list.
                        if(result.getResultCode() == 2){
                            Intent data = new Intent();
                            setResult(2, data);
                            finish();
                        }
                    }
                }
        );
    }

    private void loadProductsInformation() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.LoadingProducts));
        // Not cancelable, so the user cannot reach an empty list before the data arrives.
        progressDialog.setCancelable(false);
        progressDialog.show();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread. A null result is the only signal of failure that
                // the UI branch checks.
                String jsonString = dataManager.loadJsonFromLocalFile("products_information.json");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before either branch, so the dialog closes on both success and
                        // failure.
                        progressDialog.dismiss();
                        if(jsonString != null){
                            // Must run before the adapter is built, because it is what fills
                            // models.
                            parseJson(jsonString);
                            chooseModelViewAdapter = new ChooseModelViewAdapter(
                                    ChooseModelTemplateActivity.this, models);
                            recyclerView.setAdapter(chooseModelViewAdapter);
                            chooseModelViewAdapter.notifyDataSetChanged();
                            // Attaches the click listener. It dereferences chooseModelViewAdapter,
                            // so it has to follow the adapter's creation above.
                            setChooseModelViewAdapter();
                        } else {
                            Toast.makeText(ChooseModelTemplateActivity.this,
                                    getString(R.string.ErrorFetch), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        // The load is the executor's only task, so its thread ends once the load has run.
        executorService.shutdown();
    }


    private void setChooseModelViewAdapter(){
        chooseModelViewAdapter.setOnItemClickListener(new ChooseModelViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Model clickedModel = models.get(position);
                // A plain tap takes the model's only version, V1.0 when it lists none. An
                // explicit choice goes through onVersionSelected.
                List<Model.NfcVersion> versions = clickedModel.getNfcVersions();
                startActivityBasedOnModelName(clickedModel, versions.isEmpty() ? "V1.0" : versions.get(0).getVersion());
            }

            @Override
            public void onVersionSelected(int position, String version) {
                // The version string comes from the adapter as chosen by the user and is used
                // unchanged to pick the target screen.
                Model clickedModel = models.get(position);
                startActivityBasedOnModelName(clickedModel, version);
            }
        });
    }

    // These models use the first template only for NFC version V1.0
    private void startActivityBasedOnModelName(Model clickedModel, String version) {
        String modelName = clickedModel.getProductName();
        Intent intent;
        // Exact, case-sensitive matches, including the superscript-two and accented-a names. Any
        // other spelling falls to the else branch.
        if (modelName.equals("Argo 6 FX") || modelName.equals("Argo 6 Wash") ||
                modelName.equals("Cobra") || modelName.equals("Cobra\u00b2") ||
                modelName.equals("Domino Wash") || modelName.equals("Hurac\u00e1n Wash") ||
                modelName.equals("Rivale Profile") || modelName.equals("WildSun K9 Wash") ||
                modelName.equals("Zonda 3 FX") || modelName.equals("Zonda 3 Wash")) {
            // For example, "Cobra" with "V1.0" opens FirstTemplateActivity, while "Cobra" with
            // "V2.0" opens TemplateViewActivity. A model outside the list, for example "Domino
            // Profile", always opens TemplateViewActivity.
            if (version.equals("V1.0")) {
                intent = new Intent(this, FirstTemplateActivity.class);
            } else {
                intent = new Intent(this, TemplateViewActivity.class);
            }
        } else {
            intent = new Intent(this, TemplateViewActivity.class);
        }
        // The model travels as its toString() text, not as a parcel, so the receiving screen
        // depends on that string's format.
        intent.putExtra("Model", clickedModel.toString());
        intent.putExtra("Version", version);
        // Marks this launch as adding a new entry, as opposed to any other flag value the
        // receiving screens may accept.
        intent.putExtra("Flag", "Add");
        // Launching through the registered launcher is what lets the result-code-2 callback in
        // onCreate fire.
        activityResultLauncher.launch(intent);
    }

    // Tries the request up to three times; a successful response is also cached
    private String fetchJsonFromUrl(String urlString) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();
        int retryCount = 0;
        final int maxRetries = 3;
        // Each pass opens a fresh connection. A failed pass falls through to the next iteration
        // only after the finally block has closed it.
        while (retryCount < maxRetries) {
            try {
                URL url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Connect and read each wait at most 5000 ms, so three failed attempts can take
                // about 30 seconds in the worst case.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // readLine strips line terminators, so the lines are joined with no separators.
                // That is harmless for JSON but changes any multi-line string values.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                String response = result.toString();
                saveToCache(response);
                return response;
            } catch (IOException e) {
                e.printStackTrace();
                retryCount++;
                // On the third IOException the method gives up and returns null, which callers
                // treat as a failed fetch.
                if (retryCount >= maxRetries) {
                    return null;
                }
            } finally {
                // Runs after every attempt, including the successful one, so the connection and
                // reader are released before returning.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    private void saveToCache(String jsonString) {
        // Private preferences file "Cache" with key "products_info". It holds only the last
        // successful response, and each save overwrites it.
        SharedPreferences sharedPreferences = getSharedPreferences("Cache", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("products_info", jsonString);
        editor.apply();
    }
    private String loadFromCache() {
        SharedPreferences sharedPreferences = getSharedPreferences("Cache", MODE_PRIVATE);
        // Returns null when nothing has been cached yet.
        return sharedPreferences.getString("products_info", null);
    }
    private void parseJson(String jsonResponse) {
        Log.d(TAG, "Response: " + jsonResponse);
        models = parseJsonModels(jsonResponse);
    }

    private List<Model> parseJsonModels(String jsonResponse) {
        List<Model> models = new ArrayList<>();
        try {
            // A missing or non-array "Fixtures" throws JSONException, which is caught below, so
            // the result is then an empty list.
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONArray fixtures = jsonObject.getJSONArray("Fixtures");
            for (int i = 0; i < fixtures.length(); i++) {
                JSONObject fixture = fixtures.getJSONObject(i);
                Model model = new Model();

                // Both the model number and the product name come from the same "Model" key, so
                // the two are always equal here.
                model.setModelNumber(fixture.optString("Model"));
                model.setProductName(fixture.optString("Model"));

                // optJSONArray yields null when the key is absent, leaving the model with an empty
                // version list. A tap then falls back to V1.0.
                JSONArray nfcVersions = fixture.optJSONArray("NFC Version");
                List<Model.NfcVersion> nfcVersionList = new ArrayList<>();
                if (nfcVersions != null) {
                    for (int j = 0; j < nfcVersions.length(); j++) {
                        JSONObject nfcVersion = nfcVersions.getJSONObject(j);
                        Model.NfcVersion version = new Model.NfcVersion();
                        version.setVersion(nfcVersion.optString("Version"));
                        JSONArray firmwareStarts = nfcVersion.optJSONArray("Firmware Start");
                        List<String> firmwareStartList = new ArrayList<>();
                        if (firmwareStarts != null) {
                            for (int k = 0; k < firmwareStarts.length(); k++) {
                                // optString converts non-string entries to their text form and
                                // gives an empty string for null entries, so the list length
                                // always matches the JSON array.
                                firmwareStartList.add(firmwareStarts.optString(k));
                            }
                        }

                        version.setFirmwareStarts(firmwareStartList);
                        nfcVersionList.add(version);
                    }
                }
                model.setNfcVersions(nfcVersionList);
                // Missing keys fall back to white for the background colour and to an empty string
                // for the image.
                model.setBgHexColor(fixture.optString("BG HexColor", "#FFFFFF"));
                model.setImage(fixture.optString("Image", ""));
                models.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return models;
    }
}

/*
 * Shows the text of the bundled asset serverinfo.txt in an EditText. The file is read
 * synchronously in setupContentView, and initData does nothing.
 */
package com.ixvefen.mesumeguidepro.activity.user;

import android.widget.EditText;

import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SeverInfoActivity extends BaseActivity {
    @Override
    public void setupContentView() {
        setContentView(R.layout.activity_serverinfo);
        titleText =getString(R.string.server_info);
        EditText text = findViewById(R.id.serverInfoText);
        text.setText(readAsset("serverinfo.txt"));
    }
    @Override
    public void initData() {
    }

    /**
     * Reads line by line and appends "\n" after each line, so a non-empty result always ends with
     * a newline. Any exception yields "", so the field shows empty. The try-with-resources
     * statement closes both readers.
     */
    public String readAsset(String filename) {
        String result = "";
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(filename));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            while((line = bufReader.readLine()) != null) {
                // Repeated string concatenation copies the text so far on every line, so cost
                // grows with file size.
                result += line + "\n";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }





}

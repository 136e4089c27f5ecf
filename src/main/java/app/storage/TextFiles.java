/*
 * Reads a whole text file into one String, either from the app's bundled assets by name or from a
 * filesystem path, rebuilding it line by line with "\n" after each line. An empty file gives an
 * empty string, and any exception gives null.
 */
package app.storage;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class TextFiles {
    public static String readAssetText(Context context, String fileName) {
        String text = null;
        AssetManager am = context.getResources().getAssets();
        // The reader uses the platform default charset.
        try(InputStreamReader isr = new InputStreamReader( am.open(fileName) );
            BufferedReader br = new BufferedReader(isr)){
            String line = null;
            // text becomes empty only once the stream is open, so a null result tells a failed
            // open or read apart from an empty file.
            text = "";
            while((line=br.readLine())!=null) {
                // readLine strips line terminators, so each line gets "\n" back.
                text += line + "\n";
            }
        }
        catch(Exception e){
            e.printStackTrace();
            // Resetting to null drops any partial text read before the failure.
            text = null;
        }

        return text;
    }

    public static String readFileText(Context context, String filePath)
    {
        String text = null;
        try(InputStreamReader isr = new InputStreamReader( new FileInputStream(filePath));
            BufferedReader br = new BufferedReader(isr)){
            String line = null;
            text = "";
            while((line=br.readLine())!=null) {
                // Line ends are normalized, so a file holding "a\r\nb" comes back as "a\nb\n".
                text += line + "\n";
            }
        }
        catch(Exception e){
            e.printStackTrace();
            text = null;
        }

        return text;
    }
}

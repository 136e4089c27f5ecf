package com.ixvefen.http.postData;

/**
 * Request body carrying a signature as text.
 */
public class EditSignal {
    /**
     * Gson writes the key signalstr from this field name.
     */
    private String signalstr;

    public String getSignalstr() {
        return signalstr;
    }

    public void setSignalstr(String signalstr) {
        this.signalstr = signalstr;
    }
}

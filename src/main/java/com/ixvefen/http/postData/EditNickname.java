package com.ixvefen.http.postData;

/**
 * Request body carrying a nickname as text.
 */
public class EditNickname {
    /**
     * Gson writes the key nicknamestr from this field name.
     */
    private String nicknamestr;

    public String getNicknamestr() {
        return nicknamestr;
    }

    public void setNicknamestr(String nicknamestr) {
        this.nicknamestr = nicknamestr;
    }
}

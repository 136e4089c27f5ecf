package com.ixvefen.http.postData;

/**
 * Payment request body: the id of the museum's payment option chosen.
 */
public class PostPay {
    /**
     * Serialized as payment_id; pay and wechatPay both send it.
     */
    private String payment_id;

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }
}

/*
 * Adds no code of its own; all behavior comes from the inherited WBShareCallBackActivity share
 * callback class.
 */
package com.ixvefen.mesumeguidepro;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}

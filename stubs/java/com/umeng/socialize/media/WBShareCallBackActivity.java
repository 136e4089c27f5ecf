// Stand-in for the Umeng social share SDK: the activity Weibo returns to after a share; with no
// Weibo client to return from, it is a plain activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}

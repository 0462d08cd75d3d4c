/*
 * Inflates one fixed layout on the ad banner base activity, with no other setup.
 */
package com.tellavio.instafake.funsta

import android.os.Bundle

class ContactsActivity : AdBannerActivity() {


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(2131558438)


    }
}

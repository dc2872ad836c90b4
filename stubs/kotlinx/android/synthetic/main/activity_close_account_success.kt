// Stand-in for Kotlin Android Extensions' synthetic view properties of layout activity_close_account_success.
package kotlinx.android.synthetic.main.activity_close_account_success

import android.app.Activity
import com.cyvilin.xiangyucustomer.R
import com.cyvilin.xiangyucustomer.widget.TitleBar

val Activity.title_bar: TitleBar get() = findViewById<TitleBar>(R.id.title_bar)!!

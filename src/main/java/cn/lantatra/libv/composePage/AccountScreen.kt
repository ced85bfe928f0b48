/*
 * Builds the account centre in Compose: accountScreen returns a composable lambda for its caller
 * to show, with a top bar titled by my_account whose lambda runs back, and below it one LazyColumn
 * holding the account card, the pricing line, two section headings, two settings rows, the logout
 * button and the delete line. Each clickable element only calls the lambda passed in for it, so
 * the screen keeps no state of its own beyond reading deleteUser.
 */
package cn.lantatra.libv.composePage

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.darkColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import cn.lantatra.libv.R
import cn.lantatra.libv.data.CurrentUser

// The account centre's Compose UI (composePage.AccountActivity), written against the Compose API in
// place of the decompiled AccountScaffoldContent ... DeleteAccountRow classes (see ComposeScreens.kt).

private val CardColor = Color(0xFF393649)

/** The account card: user name, activation text and the stored word count; a click opens the membership page. */
@Composable
fun AccountCard(username: String, des: String, forever: Boolean, wordCnt: Int, onClick: () -> Unit) {
    // The whole card is one click target, and its content colour turns every Text inside white
    // unless that Text sets its own colour.
    Card(Modifier.fillMaxWidth().clickable(onClick = onClick), backgroundColor = CardColor, contentColor = Color.White) {
        Column(Modifier.padding(16.dp)) {
            Text(username, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // A forever account shows des in yellow; any other account keeps the white of the
            // card.
            Text(des, fontSize = 14.sp, color = if (forever) Color(0xFFFFD600) else Color.White)
            // The count is printed bare with no label or grouping, so 12000 shows as "12000".
            Text(wordCnt.toString(), fontSize = 14.sp)
        }
    }
}

/**
 * Account centre content (composePage.AccountActivity). The rows run the activity's actions: back
 * (FinishActivityAction), card (CloseDetailAction), VIP text (PricingSheetAction), edit info (InfoEditOpener),
 * feature settings (FunPrefOpener), logout (LogOutAction), delete (DeleteConfirmAction).
 */
fun accountScreen(activity: Activity, user: CurrentUser, des: String, isForever: Boolean, wordCnt: Int,
                  deleteUser: MutableState<String>, back: () -> Any?, card: () -> Any?, pricing: () -> Any?,
                  editInfo: () -> Any?, funPref: () -> Any?, logout: () -> Any?, delete: () -> Any?): @Composable () -> Unit = {
    Scaffold(topBar = { TopBar(activity.getString(R.string.my_account)) { back() } }) {
        GradientBox {
            // Each item below is its own lazy entry, drawn top to bottom in the order written, all
            // sharing the 16 dp side padding.
            LazyColumn(Modifier.padding(horizontal = 16.dp)) {
                item {
                    // Only the first entry gets top padding, which keeps the card clear of the app
                    // bar.
                    Box(Modifier.padding(top = 16.dp)) {
                        // Wrapping card() in a lambda drops its Any? result, because the click
                        // parameter expects a function returning Unit; the other rows wrap their
                        // actions the same way.
                        AccountCard(user.username, des, isForever, wordCnt) { card() }
                    }
                }
                item {
                    // Padding comes before clickable in the chain, so the 8 dp band around the
                    // text is not part of the touch area.
                    Text(activity.getString(2131755345), Modifier.padding(vertical = 8.dp).clickable { pricing() },
                        color = Color(0xFFEEEEEE), fontSize = 12.sp)
                }
                // This heading sets no colour, so it takes the surrounding content colour, unlike
                // the white heading further down.
                item { Text(activity.getString(2131755062), Modifier.padding(vertical = 16.dp), fontSize = 16.sp, fontWeight = FontWeight.Bold) }
                item {
                    InfoItem(Icons.Filled.Edit, Color(0xFFFFD600), activity.getString(2131755274), activity.getString(2131755163)) {
                        editInfo()
                    }
                }
                item {
                    Text(activity.getString(R.string.vip_center), Modifier.padding(vertical = 16.dp), color = Color.White,
                        fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
                item {
                    InfoItem(Icons.Filled.Settings, Color(0xFFFFAB00), activity.getString(2131755314), activity.getString(2131755315)) {
                        funPref()
                    }
                }
                // A 32 dp gap separates the settings rows from the logout button.
                item { Spacer(Modifier.height(32.dp)) }
                item {
                    // The button spans the full width at a fixed 46 dp and uses the card's
                    // colours, so the two match.
                    Button(onClick = { logout() }, Modifier.fillMaxWidth().height(46.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = CardColor, contentColor = Color.White)) {
                        Text(activity.getString(2131755763))
                    }
                }
                item {
                    // Reading deleteUser.value during composition subscribes to that state, so
                    // setting it elsewhere redraws only this text.
                    Text(deleteUser.value, Modifier.padding(vertical = 16.dp).clickable { delete() },
                        color = Color.Gray, fontSize = 14.sp)
                }
                // A trailing 32 dp gap keeps the delete line off the bottom edge of the list when
                // scrolled to the end.
                item { Spacer(Modifier.height(32.dp)) }
            }
        }
    }
}


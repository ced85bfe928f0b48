/*
 * Builds the Compose content of the account-info and feedback screens on a light or dark Material
 * theme. Each screen function returns a composable lambda for its activity to host. The lambda
 * reads the activity's MutableState values, so when a dialog or the web page writes one of them,
 * the row or title showing it recomposes with the new text. Taps are passed to action objects
 * built on the spot with the activity and the same states, and those objects do the editing,
 * closing or page loading.
 */
package cn.lantatra.libv.composePage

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

// The Compose UI of the composePage screens (AccountActivity, InfoEditActivity, FeedbackActivity).
// Their Java activities and actions stay as they are; the decompiled Compose 1.0 layout classes
// (AccountScaffoldContent ... UserInfoListContent, Feedback*Body/TopBar/Scaffold) call mangled
// Compose names javac cannot reach, so their layout is written here against the same Compose API.

private val TopBarColor = Color(0xFF393649)

@Composable
fun AppTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    // Both palettes are the Material defaults; darkTheme alone picks one, and content is passed
    // straight through so every component inside takes that palette.
    MaterialTheme(colors = if (darkTheme) darkColors() else lightColors(), content = content)
}

@Composable
internal fun TopBar(title: String, onBack: () -> Unit) {
    // Elevation 0 leaves no shadow line between the bar and GradientBox below it, whose gradient
    // starts at the same TopBarColor.
    TopAppBar(backgroundColor = TopBarColor, contentColor = Color.White, elevation = 0.dp) {
        // The arrow is the bar's only control and runs onBack; the title follows it, indented 16
        // dp.
        IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
        Text(title, Modifier.padding(start = 16.dp), fontSize = 20.sp)
    }
}

@Composable
internal fun GradientBox(content: @Composable () -> Unit) {
    // The gradient runs over the whole screen from the bar colour at the top to transparent at the
    // bottom, so the content inside appears to continue the top bar.
    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(TopBarColor, Color.Transparent)))) { content() }
}

/** One row: coloured icon, title and the current value below it; a click runs [onClick]. */
@Composable
fun InfoItem(icon: ImageVector, color: Color, title: String, value: String, onClick: () -> Unit) {
    // The whole row, icon and both texts, is the click target.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, tint = color)
        Column(Modifier.padding(start = 16.dp)) {
            Text(title, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(value, fontSize = 12.sp)
        }
    }
}

/** Account info content (composePage.InfoEditActivity): name, email and password rows. */
fun userInfoScreen(activity: InfoEditActivity, username: MutableState<String>, user: CurrentUser,
                   emailName: MutableState<String>, password: MutableState<String>): @Composable () -> Unit = {
    Scaffold(topBar = { TopBar(activity.getString(2131755100)) { FinishAction(activity).invoke() } }) {
        GradientBox {
            // Each item is wrapped in a Box with 16 dp vertical padding, so neighbouring rows end
            // up 32 dp apart inside the list's own 16 dp padding.
            LazyColumn(Modifier.padding(16.dp)) {
                item {
                    Box(Modifier.padding(vertical = 16.dp)) {
                        // The row reads username.value inside the composable, so it recomposes
                        // when the dialog writes a new name into that state.
                        InfoItem(Icons.Filled.Person, Color(0xFF03A9F4), activity.getString(2131755061), username.value) {
                            // A new dialog object is built on every tap and invoked at once,
                            // holding the same state it updates.
                            UsernameEditDialog(activity, username, user).invoke()
                        }
                    }
                }
                item {
                    Box(Modifier.padding(vertical = 16.dp)) {
                        InfoItem(Icons.Filled.Email, Color(0xFF9C27B0), activity.getString(2131755028), emailName.value) {
                            EmailEditDialog(activity, emailName, user).invoke()
                        }
                    }
                }
                item {
                    Box(Modifier.padding(vertical = 16.dp)) {
                        InfoItem(Icons.Filled.Build, Color(0xFF4CAF50), activity.getString(2131755042), password.value) {
                            // The password row's dialog is handed the username state instead of
                            // the CurrentUser the other two rows pass.
                            PasswordEditDialog(activity, password, username).invoke()
                        }
                    }
                }
            }
        }
    }
}

/** Feedback content (composePage.FeedbackActivity): the title shows the load progress of the web page. */
fun feedbackScaffold(activity: FeedbackActivity, tips: MutableState<String>): @Composable () -> Unit = {
    Scaffold(topBar = { TopBar(tips.value) { FeedbackCloseAction(activity).invoke() } }) {
        // AndroidView runs factory once, when the view is first created, passing its context as
        // it; tips goes into the factory so the page can write the title.
        AndroidView(factory = { FeedbackWebViewFactory(activity, tips).invoke(it) })
    }
}

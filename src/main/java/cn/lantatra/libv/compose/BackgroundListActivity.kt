/*
 * Shows a scrollable list of wallpaper choices under a top bar with a back arrow. onCreate reads
 * the light or dark mode from an intent extra and the dark flag from AppSettings. BackgroundList
 * picks one of two fixed arrays of BackgroundListData by that mode and draws each entry through
 * BackgroundItem. Entries whose image id is above defaultValue show that drawable, loaded through
 * Coil; the others show an empty card of the same height. Tapping a card passes its entry to the
 * itemClick callback that onCreate supplies.
 */
package cn.lantatra.libv.compose

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.lantatra.libv.R

import coil.compose.LocalImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.BitmapFactoryDecoder
import coil.request.ImageRequest

import core.AppSettings

import ui.BackgroundListData
import ui.ThemeMode

class BackgroundListActivity : ComponentBaseActivity() {
    companion object {
        /**
         * Threshold between entries that carry a drawable id and those that do not; the ids -1 and
         * 0 both fall at or below it.
         */
        const val defaultValue = 0
    }

    /**
     * Draws one rounded, clickable card with 8dp above and below it, holding either the image or a
     * spacer, with the title centred over it.
     */
    @Composable
    fun BackgroundItem(
        image: Int,
        title: String,
        themeMode: ThemeMode,
        onClick: () -> Unit,
    ) {

        // Light grey is used only for imageless cards in light mode. For example, image -1 in
        // LIGHT gives F1F1F1, while a drawable id in LIGHT, or any card in DARK, gives 303030.
        val backgroundColor = if (image <= defaultValue && themeMode == ThemeMode.LIGHT) {
            0xFFF1F1F1
        } else {
            0xFF303030
        }

        Box(
            modifier = Modifier
                .padding(
                    top = 8.dp,
                    bottom = 8.dp
                )
                .background(
                    color = Color(backgroundColor),
                    shape = RoundedCornerShape(16),
                )
                .padding(0.dp)
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            if (image > defaultValue) {
                // Here image is a drawable resource id; the resolved drawable goes to Coil,
                // decoded with BitmapFactoryDecoder and cropped to full width by 100dp.
                val drawable = getDrawable(image)
                Image(
                    painter = rememberAsyncImagePainter(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(drawable)
                            .decoderFactory(BitmapFactoryDecoder.Factory())
                            .build(),
                        imageLoader = LocalImageLoader.current
                    ),
                    contentDescription = stringResource(R.string.pollock_content_description),
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(100.dp)
                        .clip(RoundedCornerShape(10)),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                    alpha = 1f,
                )
            } else {
                // Gives imageless cards the same 100dp height as image cards, so every title lands
                // in the same place.
                Spacer(modifier = Modifier.height(100.dp))
            }
            // Text colour follows themeMode, not darkTheme, so the card text and the list
            // background can come from different settings.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(1f),
                color = if (themeMode == ThemeMode.DARK) Color.White else Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Builds both arrays on every composition of this function, because their titles come from
     * stringResource, then shows the one matching themeMode.
     */
    @Composable
    fun BackgroundList(
        topBarTitle: String,
        darkTheme: Boolean,
        themeMode: ThemeMode,
        back: () -> Unit,
        itemClick: (BackgroundListData) -> Unit
    ) {
        // Both arrays open with the same two imageless entries (-1 and 0), followed by six image
        // entries each; only those six differ between light and dark.
        val lightData = arrayOf(
            BackgroundListData(-1, stringResource(2131952236)),
            BackgroundListData(0, stringResource(2131951954)),
            BackgroundListData(2131230902, stringResource(2131952626)),
            BackgroundListData(2131230903, stringResource(2131951904)),
            BackgroundListData(2131230904, stringResource(2131951905)),
            BackgroundListData(2131230905, stringResource(2131952258)),
            BackgroundListData(2131230906, stringResource(2131951907)),
            BackgroundListData(2131230907, stringResource(2131952603)),
        )
        val darkData = arrayOf(
            BackgroundListData(-1, stringResource(2131952236)),
            BackgroundListData(0, stringResource(2131951954)),
            BackgroundListData(2131231089, stringResource(2131951763)),
            BackgroundListData(2131231090, stringResource(2131952481)),
            BackgroundListData(2131231091, "雪山"),
            BackgroundListData(2131231092, stringResource(2131952603)),
            BackgroundListData(2131231093, stringResource(2131952052)),
            BackgroundListData(2131231094, stringResource(2131952050)),
        )
        // The Scaffold's paddingValues become the LazyColumn's content padding, so the first card
        // is not hidden under the top bar.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = topBarTitle) },
                    navigationIcon = {
                        IconButton(onClick = back) {
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    },
                    backgroundColor = if (darkTheme) Color.Black else Color.White
                )
            }
        ) { paddingValues ->
            LazyColumn(
                modifier = Modifier.background(if (darkTheme) Color.Black else Color.White),
                contentPadding = paddingValues
            ) {
                // Any themeMode other than LIGHT selects darkData.
                val data = if (themeMode == ThemeMode.LIGHT) lightData else darkData
                items(data) { item ->
                    BackgroundItem(
                        image = item.image,
                        title = item.title,
                        themeMode,
                        onClick = { itemClick(item) }
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // darkTheme sets only the top bar and list background colours, separately from themeMode.
        val darkTheme = AppSettings.themeMode == 2
        // A missing extra defaults to 1, which maps to DARK; only an explicit 0 gives LIGHT.
        val themeMode = if (intent.getIntExtra("theme_mode", 1) == 0) ThemeMode.LIGHT else ThemeMode.DARK
        setContent {
            BackgroundList(
                stringResource(R.string.wallpaper_picker),
                darkTheme,
                themeMode,
                back = {
                    onBackPressedDispatcher.onBackPressed()
                },
                itemClick = { item ->
                }
            )
        }
    }
}

/*
 * Hosts a debug screen whose state and actions live in DebugPresenter, while the code here only
 * renders and routes. The activity gets the presenter through presenterInViewModel and starts it.
 * It draws the presenter's uiModel flow with DebugView and passes every user callback straight
 * back to a presenter method. Navigation events come back from the presenter through navigate,
 * which can restart the app at LandingActivity, hand off to the Rustici or external plugin
 * navigators, open the Batch debug screen, or log that the target is unsupported. DebugView stacks
 * collapsible sections, each keeping its own local hidden flag, and config entries are grouped and
 * rendered according to their parameter type.
 */
package com.m360.android.navigation.debug.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import com.batch.android.Batch
import com.m360.android.R
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.navigation.debug.model.BatchDebugNavigation
import com.m360.android.navigation.debug.model.LandingNavigation
import com.m360.android.navigation.debug.model.PluginNavigation
import com.m360.android.navigation.debug.presenter.DebugPresenter
import com.m360.android.navigation.landing.view.LandingActivity
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.externalplugin.navigation.ExternalPluginNavigator
import com.m360.mobile.rustici.navigation.RusticiNavigation
import com.m360.mobile.rustici.navigation.RusticiNavigator
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.navigation.Navigation
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.M360TopBar
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.navigation.debug.model.ConfigUiModel
import com.m360.android.navigation.debug.model.DebugUiModel
import com.m360.android.navigation.debug.model.DeepLinkUiModel
import com.m360.android.navigation.debug.model.LoginWithTokenUiModel
import com.m360.android.navigation.debug.presenter.DebugAction
import com.m360.mobile.config.core.BooleanConfigParameter
import com.m360.mobile.config.core.ConfigParameter
import com.m360.mobile.config.core.IntConfigParameter
import com.m360.mobile.config.core.StringConfigParameter
import com.m360.mobile.platform.core.entity.Features
import com.m360.mobile.util.network.ApiEnvironment

/**
 * The activity builds its screen with Compose and gets its collaborators from Koin, whose `by
 * inject()` resolves them lazily on first access.
 */
internal class DebugActivity : ComponentActivity() {
    /**
     * Only resolved the first time a RusticiNavigation reaches navigate, so screens that never
     * emit one never look it up.
     */
    private val rusticiNavigator: RusticiNavigator by inject()
    private val externalPluginNavigator: ExternalPluginNavigator by inject()
    /**
     * createPresenter passes the scope it receives as a Koin parameter to the presenter
     * definition, startPresenter calls start(), and bindNavigation collects the presenter's
     * navigation flow into navigate.
     */
    private val presenter: DebugPresenter by presenterInViewModel(
        createPresenter = { scope ->
            getKoinScope().get { parametersOf(scope) }
        },
        startPresenter = {
            start()
        },
        bindNavigation = {
            navigation.collect(::navigate)
        }
    )

    /**
     * Chooses the target by the runtime type of the event; the `when` has an else branch, so
     * unknown Navigation subtypes are logged rather than rejected.
     */
    private fun navigate(navigation: Navigation) {
        when (navigation) {
            is LandingNavigation -> restart(navigation.url)
            is RusticiNavigation -> rusticiNavigator.navigate(navigation)
            is PluginNavigation -> createPluginDialog{ pathId, sessionId ->
                val url = navigation.url + "?pathId=$pathId&sessionId=$sessionId"
                // Runs only inside the dialog's OK handler, so the plugin opens after the user
                // submits, not when the event arrives; pathId is also passed on its own beside the
                // built URL.
                externalPluginNavigator.navigateToExternalPlugin(url, pathId)
            }

            // Matched by equality rather than `is`, so BatchDebugNavigation is used as a single
            // instance, not as a type.
            BatchDebugNavigation -> {
                Batch.Debug.startDebugActivity(this)
            }
            else -> {
                // Unhandled events are dropped silently unless a printer is installed and DEBUG is
                // loggable, in which case one debug line names the event.
                val printer = Logger.printer
                if (printer != null && printer.isLoggable(Logger.Level.DEBUG)) {
                    printer.log(
                        Logger.Level.DEBUG,
                        Logger.outerClassSimpleNameInternalOnlyDoNotUseKThxBye(this),
                        null,
                        "Cannot navigate to $navigation from DebugActivity"
                    )
                }
            }
        }
    }

    /***
     * Creates a dialog to inputs pathId and sessionId. Submit onSubmit closure with inputs.
     * @sample com.m360.android.navigation.debug.view.DebugActivity.navigate
     ***/
    private fun createPluginDialog(onSubmit: (pathId: String, sessionId: String) -> Unit) {
        // The activity itself is the context for inflation and the dialog, so the dialog is tied
        // to this activity's window.
        val context = this@DebugActivity

        // Inflated with a null parent because AlertDialog attaches the view itself through
        // setView.
        val inflater = LayoutInflater.from(context)
        // Inflate the custom view
        val view = inflater.inflate(R.layout.external_plugin_dialog, null)

        // The EditTexts are read only when OK is pressed, so the callback gets whatever text is in
        // them at that moment; an untouched field yields an empty string.
        val pathId = view.findViewById<EditText>(R.id.pathId);
        // The dialog is not cancelable and has only an OK button, so once shown it closes only by
        // submitting, and that always calls onSubmit.
        val sessionId = view.findViewById<EditText>(R.id.sessionId);

        // Create the dialog
        AlertDialog.Builder(context)
            .setTitle("PathId & SessionId")
            .setView(view) // Attach the custom view
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onSubmit(pathId.text.toString(), sessionId.text.toString())
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Everything on screen is driven by presenter state; collectAsState subscribes to uiModel, so
     * each new model recomposes DebugView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                // Each callback is a method reference on the presenter, so the view never changes
                // state itself; only onBack is handled here, by finishing the activity.
                DebugView(
                    state = presenter.uiModel.collectAsState(),
                    onApiEnvironmentSelected = presenter::onApiEnvironmentSelected,
                    onRegionSelected = presenter::onRegionSelected,
                    onApiContainerPortChange = presenter::onApiContainerPortChange,
                    onApiMoocContainerPortChange = presenter::onApiMoocContainerPortChange,
                    onLoginTokenChange = presenter::onLoginTokenChange,
                    onLoginWithToken = presenter::onLoginWithToken,
                    onDeepLinkChange = presenter::onDeepLinkUrlChange,
                    onDeepLinkValidation = presenter::onDeepLinkValidation,
                    onDeepLinkOpen = presenter::onDeepLinkOpen,
                    onConfigValueChanged = presenter::onConfigValueChanged,
                    onActionTriggered = presenter::onActionTriggered,
                    onBack = ::finish
                )
            }
        }
    }

    /**
     * Null url leaves the intent data unset, so LandingActivity starts without a deep link;
     * otherwise the string is parsed into the intent's Uri.
     */
    private fun restart(url: String?) {
        val intent = LandingActivity.newIntent(this)
            .setData(url?.let { Uri.parse(it) })
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // FLAG_ACTIVITY_CLEAR_TASK is set on the intent above so the landing screen does not sit
        // on top of the existing back stack.
        startActivity(intent)
        // Finishing after startActivity keeps the debug screen from staying behind the restarted
        // landing screen.
        finish()
    }

    companion object {
        /**
         * Entry point for other screens; the intent carries no extras, since all state comes from
         * the presenter.
         */
        fun createIntent(context: Context): Intent = Intent(context, DebugActivity::class.java)
    }
}

/**
 * Stateless layout: it reads state.value for each section, so any change in DebugUiModel
 * recomposes every section, while the collapse flags stay local to each child.
 */
@Composable
internal fun DebugView(
    state: State<DebugUiModel>,
    onApiEnvironmentSelected: (environmentType: ApiEnvironment) -> Unit,
    onRegionSelected: (region: ApiEnvironment.Region) -> Unit,
    onApiContainerPortChange: (port: Int?) -> Unit,
    onApiMoocContainerPortChange: (port: Int?) -> Unit,
    onLoginTokenChange: (token: String) -> Unit,
    onLoginWithToken: () -> Unit,
    onDeepLinkChange: (url: String) -> Unit,
    onDeepLinkValidation: () -> Unit,
    onDeepLinkOpen: () -> Unit,
    onConfigValueChanged: (configParameter: ConfigParameter<*>, value: Any) -> Unit,
    onActionTriggered: (action: DebugAction) -> Unit,
    onBack: () -> Unit
) {
    Scaffold(
        topBar = { M360TopBar(title = "Debug tools", onBack = onBack, modifier = Modifier.fillMaxWidth()) }
    ) { padding ->
        val scrollState = rememberScrollState()
        // verticalScroll comes before the paddings, so the Scaffold inset and the 16dp margin
        // scroll with the content instead of staying fixed.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Environment, region and the two container ports all go to the presenter; the ports
            // are typed Int? so an empty or non-numeric field can be reported as null.
            ApiEnvironmentView(
                uiModel = state.value.apiEnvironment,
                onEnvironmentSelected = onApiEnvironmentSelected,
                onContainerPortChange = onApiContainerPortChange,
                onMoocContainerPortChange = onApiMoocContainerPortChange,
                onRegionSelected = onRegionSelected
            )

            // The token is a controlled value: typing sends it to the presenter, and the field
            // shows the text only once the new model comes back.
            LoginWithTokenView(
                model = state.value.loginWithToken,
                onLoginTokenChange = onLoginTokenChange,
                onLoginWithToken = onLoginWithToken
            )

            // The presenter is given the URL edits, the validation request and the open request
            // separately, so opening needs a result produced by validation first.
            DeepLinkView(
                model = state.value.deeplink,
                onDeepLinkChange = onDeepLinkChange,
                onDeepLinkValidated = onDeepLinkValidation,
                onDeepLinkOpened = onDeepLinkOpen
            )

            // Config edits come back as a parameter plus an untyped value, and the presenter is
            // responsible for matching that value to the parameter's type.
            ConfigsView(configs = state.value.configs, onConfigValueChanged = onConfigValueChanged)

            // Features is nullable and the section renders nothing while it is null.
            FeaturesView(features = state.value.features)

            // Actions are a plain list from the model; every button reports its own DebugAction
            // instance back.
            ActionsView(actions = state.value.actions, onActionTriggered = onActionTriggered)
        }
    }
}

/**
 * The early return happens before remember, so the hidden flag is created only once features
 * becomes non-null.
 */
@Composable
private fun FeaturesView(features: Features?, modifier: Modifier = Modifier) {
    if (features == null) return
    // Held with remember only, so the collapsed state resets whenever this section leaves
    // composition, e.g. while features is null.
    var hidden by remember { mutableStateOf(false) }
    Column(modifier = modifier) {
        Text(
            text = "${hideableContentIcon(hidden)} Features",
            modifier = Modifier.clickable { hidden = !hidden }, style = M360Theme.typography.mediumTitle
        )
        Spacer(Modifier.height(4.dp))
        // Turns the data class toString() into one "name: value" line per feature
        val featuresList = features.toString()
            .replace("Features(", "")
            .dropLast(1)
            .replace(", ", "\n")
            .replace("=", ": ")
        // For a toString() of "Features(chat=true, quiz=false)" the steps above give "chat: true"
        // and "quiz: false" on separate lines; the string is built even when the section is
        // collapsed.
        if (!hidden) {
            Text(featuresList)
        }
    }
}

/**
 * While isInProgress is true the field is disabled and the Login button is replaced by a spinner,
 * so the token cannot change mid-request.
 */
@Composable
private fun LoginWithTokenView(
    model: LoginWithTokenUiModel,
    onLoginTokenChange: (token: String) -> Unit,
    onLoginWithToken: () -> Unit,
    modifier: Modifier = Modifier
) {
    var hidden by remember { mutableStateOf(false) }
    Column(modifier = modifier) {
        Text(
            text = "${hideableContentIcon(hidden)} Login with token",
            modifier = Modifier.clickable { hidden = !hidden }, style = M360Theme.typography.mediumTitle
        )

        if (!hidden) {
            Row(
                modifier = Modifier.padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The Go key calls onLoginWithToken directly, without reading model.isEnabled,
                // whereas the Login button honours isEnabled.
                TextField(
                    value = model.token,
                    onValueChange = onLoginTokenChange,
                    modifier = Modifier.weight(1f),
                    enabled = !model.isInProgress,
                    label = { Text("Token") },
                    isError = model.isError,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrect = false,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Go
                    ),
                    keyboardActions = KeyboardActions(onGo = { onLoginWithToken() }),
                    singleLine = true,
                )

                // Only one of spinner or button is shown, so the Row keeps the same shape in both
                // states.
                if (model.isInProgress) {
                    LoadingView(modifier = Modifier.padding(horizontal = 16.dp))
                } else {
                    M360Button(
                        onClick = onLoginWithToken,
                        text = "Login",
                        style = M360ButtonStyle.Primary,
                        modifier = Modifier.padding(start = 16.dp),
                        isEnabled = model.isEnabled,
                    )
                }
            }
        }
    }
}

/**
 * Mirrors the login section: the Go key and the Validate button both request validation, and
 * opening the link is offered separately by DeepLinkResultView.
 */
@Composable
private fun DeepLinkView(
    model: DeepLinkUiModel,
    onDeepLinkChange: (url: String) -> Unit,
    onDeepLinkValidated: () -> Unit,
    onDeepLinkOpened: () -> Unit,
    modifier: Modifier = Modifier
) {
    var hidden by remember { mutableStateOf(false) }
    Column(modifier = modifier) {
        Text(
            text = "${hideableContentIcon(hidden)} Deep link",
            modifier = Modifier.clickable { hidden = !hidden }, style = M360Theme.typography.mediumTitle
        )

        if (!hidden) {
            Row(
                modifier = Modifier.padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // KeyboardType.Uri brings up a URL-oriented keyboard, and autocorrect and
                // capitalization are off so the link is not altered while typing.
                TextField(
                    value = model.url,
                    onValueChange = onDeepLinkChange,
                    modifier = Modifier.weight(1f),
                    enabled = !model.isInProgress,
                    label = { Text("URL") },
                    isError = model.isError,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrect = false,
                        keyboardType = KeyboardType.Uri,
                        imeAction = ImeAction.Go
                    ),
                    keyboardActions = KeyboardActions(onGo = { onDeepLinkValidated() }),
                    singleLine = true,
                )

                // The Validate button is enabled by isValidateEnabled, which is separate from
                // isInProgress, so the presenter can disable it for other reasons such as an
                // invalid URL.
                if (model.isInProgress) {
                    LoadingView(modifier = Modifier.padding(horizontal = 16.dp))
                } else {
                    M360Button(
                        onClick = onDeepLinkValidated,
                        text = "Validate",
                        style = M360ButtonStyle.Primary,
                        modifier = Modifier.padding(start = 16.dp),
                        isEnabled = model.isValidateEnabled
                    )
                }
            }
        }

        // Placed outside the hidden check, so a validation result stays visible even when the
        // section is collapsed.
        DeepLinkResultView(model = model, onDeepLinkOpened = onDeepLinkOpened)
    }
}

/**
 * Shows one row holding the last validation result and, when allowed, an Open button that calls
 * back to the presenter.
 */
@Composable
private fun DeepLinkResultView(model: DeepLinkUiModel, onDeepLinkOpened: () -> Unit) {
    // The row animates in when result becomes non-null and animates out when it returns to null.
    AnimatedVisibility(visible = model.result != null) {
        Row(
            modifier = Modifier.padding(top = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // AnimatedVisibility keeps composing the content during its exit animation, when
            // result may already be null, so the empty-string fallback is needed.
            Text(
                text = model.result ?: "",
                modifier = Modifier.weight(1f),
                style = M360Theme.typography.mediumCaptionRegular
            )

            // Visibility of Open is decided by the presenter, for example when the validated link
            // can actually be opened.
            if (model.isOpenButtonVisible) {
                M360Button(
                    onClick = onDeepLinkOpened,
                    modifier = Modifier.padding(start = 16.dp),
                    text = "Open",
                    style = M360ButtonStyle.Primary,
                    isEnabled = true
                )
            }
        }
    }
}

/**
 * Renders configs grouped by their parameter group, with every group starting collapsed.
 */
@Composable
internal fun ConfigsView(
    configs: List<ConfigUiModel>,
    modifier: Modifier = Modifier,
    onConfigValueChanged: (configParameter: ConfigParameter<*>, value: Any) -> Unit
) {
    var hidden by remember { mutableStateOf(false) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        Text(
            text = "${hideableContentIcon(hidden)} App config",
            modifier = Modifier.clickable { hidden = !hidden }, style = M360Theme.typography.mediumTitle
        )
        if (!hidden) {
            // groupBy keeps the order in which groups first appear, e.g. configs in groups Chat,
            // Other, Chat give Chat (entries 1 and 3) then Other (entry 2).
            val groupedConfigs = configs.groupBy { it.configParameter.group }
            // The remembered groupHidden flags inside this loop are tracked by position, so if the
            // set or order of groups changes, the collapse states follow positions rather than
            // group names.
            groupedConfigs.forEach { (group, configs) ->
                var groupHidden by remember { mutableStateOf(true) }
                Text(
                    text = "${hideableContentIcon(groupHidden)} $group",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .clickable { groupHidden = !groupHidden }, style = M360Theme.typography.smallTitle
                )
                if (!groupHidden) {
                    for (config in configs) {
                        ConfigView(
                            model = config,
                            onConfigValueChanged = onConfigValueChanged
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds the tap behaviour and value widget for one config. Editable booleans toggle on tap;
 * read-only booleans copy "id=value" to the clipboard, e.g. "chat_callme_enabled=false"; int and
 * string entries copy only the value.
 */
@Composable
private fun ConfigView(
    model: ConfigUiModel,
    onConfigValueChanged: (configParameter: ConfigParameter<*>, value: Any) -> Unit,
) {
    val clipboard = LocalClipboardManager.current
    val configParameter = model.configParameter
    // Used as a value, this `when` has to be exhaustive, so it compiles only while these three
    // types cover every ConfigParameter.
    val viewModifier = when (configParameter) {
        is BooleanConfigParameter -> Modifier
            .clickable {
                if (model.isEditable) {
                    // Casts model.value to Boolean, so a boolean parameter whose value is not a
                    // Boolean throws ClassCastException here.
                    onConfigValueChanged(configParameter, !(model.value as Boolean))
                } else {
                    clipboard.setText(AnnotatedString("${model.configParameter.id}=${model.value}"))
                }
            }
        is IntConfigParameter, is StringConfigParameter -> Modifier.clickable {
            // Int and string values are never edited from this screen, whatever isEditable says;
            // tapping only copies the value.
            clipboard.setText(AnnotatedString(model.value.toString()))
        }
    }
    // String entries are stacked so that long text gets the full width below the title; the other
    // types sit to the right of the text in a row.
    ConfigView(
        model = model,
        modifier = viewModifier,
        stacked = configParameter is StringConfigParameter
    ) {
        when (configParameter) {
            is BooleanConfigParameter -> {
                // onCheckedChange is null, so the Switch only displays the value, and taps are
                // handled by the row's clickable modifier built above.
                Switch(checked = model.value as Boolean, onCheckedChange = null, enabled = model.isEditable)
            }
            is IntConfigParameter -> {
                // Int values are capped at 128dp wide and scroll horizontally, so a long number
                // cannot squeeze the title column.
                Row(
                    modifier = Modifier.widthIn(max = 128.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = model.value.toString(),
                        modifier = Modifier.horizontalScroll(rememberScrollState()), style = M360Theme.typography.smallTitle
                    )
                }
            }
            is StringConfigParameter -> {
                Row(verticalAlignment = Alignment.Top) {
                    Text(
                        text = model.value.toString(),
                        modifier = Modifier.fillMaxWidth(), style = M360Theme.typography.smallTitle
                    )
                }
            }
        }
    }
}

/**
 * Shared layout for one config entry: the text column (title, description, optional source)
 * followed by the caller's valueView, either in a row or stacked.
 */
@Composable
private fun ConfigView(
    model: ConfigUiModel,
    modifier: Modifier = Modifier,
    stacked: Boolean = false,
    valueView: @Composable () -> Unit
) {
    @Composable
    fun contentView(modifier: Modifier) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(text = model.title, style = M360Theme.typography.bodyBold)
            Text(text = model.description, style = M360Theme.typography.mediumCaptionRegular)
            // The source line appears in italics only when sourceDescription is non-null, as in
            // the is_moo_ele preview entry.
            model.sourceDescription?.let { sourceDescription ->
                Text(
                    text = sourceDescription,
                    fontStyle = FontStyle.Italic,
                    style = M360Theme.typography.mediumCaptionRegular,
                )
            }
        }
        valueView()
    }

    // The stacked case puts valueView beneath the text column.
    if (stacked) {
        Column(
            modifier = modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            contentView(modifier = Modifier)
        }
    } else {
        // The row case centres the items vertically, so a Switch lines up with a title and
        // description of several lines.
        Row(
            modifier = modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            contentView(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Lists each action with its own button; the section can collapse, and an empty list shows just
 * the header.
 */
@Composable
private fun ActionsView(
    actions: List<DebugAction>,
    onActionTriggered: (DebugAction) -> Unit,
    modifier: Modifier = Modifier
) {
    var hidden by remember { mutableStateOf(false) }
    Column(modifier = modifier) {
        Text(
            text = "${hideableContentIcon(hidden)} Actions",
            modifier = Modifier.clickable { hidden = !hidden }, style = M360Theme.typography.mediumTitle
        )

        if (!hidden) {
            // No key is used, so actions are laid out in the order the presenter supplies them.
            for (action in actions) {
                ActionView(action = action, onActionTriggered = onActionTriggered)
            }
        }
    }
}

/**
 * Gives the prefix glyph for every collapsible header: one glyph when the content is hidden and
 * another when it is shown.
 */
fun hideableContentIcon(hidden: Boolean): String {
    return if (hidden) "\u25b6\ufe0e" else "\u25bc"
}

/**
 * The button sends back the same DebugAction object it was built from, so the presenter can tell
 * which action was chosen by identity or equality.
 */
@Composable
private fun ActionView(action: DebugAction, onActionTriggered: (DebugAction) -> Unit) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text column takes the remaining width and keeps 16dp from the button, so long
        // descriptions wrap instead of pushing the button off screen.
        Column(modifier = Modifier
            .weight(1f)
            .padding(end = 16.dp)) {
            Text(text = action.title, style = M360Theme.typography.bodyBold)
            Text(text = action.description, style = M360Theme.typography.mediumCaptionRegular)
        }
        M360Button(
            onClick = { onActionTriggered(action) },
            text = action.buttonText,
            style = M360ButtonStyle.Secondary
        )
    }
}

/**
 * Preview of several config rows: editable and read-only booleans, an int, a string, and one entry
 * with a null sourceDescription.
 */
@Preview
@Composable
private fun ConfigPreview() {
    M360Theme {
        Column {
            // Editable boolean: a tap would toggle, but the no-op callback means nothing changes
            // in the preview.
            ConfigView(
                model = ConfigUiModel(
                    configParameter = BooleanConfigParameter(
                        id = "chat_callme_enabled",
                        defaultValue = false,
                        title = "Show call me button",
                        description = "show call me button",
                        group = "Chat"
                    ),
                    value = false,
                    isEditable = true,
                    sourceDescription = "chat_callme_enabled"
                ),
                onConfigValueChanged = { _, _ -> }
            )
            // Same parameter marked read-only, so the Switch is disabled and a tap copies
            // "id=value" instead.
            ConfigView(
                model = ConfigUiModel(
                    configParameter = BooleanConfigParameter(
                        id = "chat_callme_enabled",
                        defaultValue = false,
                        title = "Show call me button",
                        description = "show call me button",
                        group = "Chat"
                    ),
                    value = false,
                    isEditable = false,
                    sourceDescription = "chat_callme_enabled"
                ),
                onConfigValueChanged = { _, _ -> }
            )
            // Int entry showing 4 against a default of 2, drawn in the width-capped, scrollable
            // value row.
            ConfigView(
                model = ConfigUiModel(
                    configParameter = IntConfigParameter(
                        id = "refresh_interval",
                        defaultValue = 2,
                        title = "Minimal refresh interval",
                        description = "Minimum refresh interval for network updates in seconds",
                        group = "Other"
                    ),
                    value = 4,
                    isEditable = true,
                    sourceDescription = "refresh_interval"
                ),
                onConfigValueChanged = { _, _ -> }
            )
            // String entry; its parameter type selects the stacked layout.
            ConfigView(
                model = ConfigUiModel(
                    configParameter = StringConfigParameter(
                        id = "main_color",
                        defaultValue = "#fff",
                        title = "Main color",
                        description = "Main color",
                        group = "Other"
                    ),
                    value = "#000",
                    isEditable = true,
                    sourceDescription = "main_color"
                ),
                onConfigValueChanged = { _, _ -> }
            )
            ConfigView(
                model = ConfigUiModel(
                    configParameter = BooleanConfigParameter(
                        id = "chat_disciplines_enabled",
                        defaultValue = false,
                        title = "Show disciplines",
                        description = "Show disciplines",
                        group = "Chat"
                    ),
                    value = true,
                    isEditable = true,
                    sourceDescription = "chat_disciplines_enabled"
                ),
                onConfigValueChanged = { _, _ -> }
            )
            // Null sourceDescription, so the italic source line is omitted.
            ConfigView(
                model = ConfigUiModel(
                    configParameter = BooleanConfigParameter(
                        id = "is_moo_ele",
                        defaultValue = false,
                        title = "MooEle",
                        description = "MooEle",
                        group = "Other"
                    ),
                    value = true,
                    isEditable = false,
                    sourceDescription = null
                ),
                onConfigValueChanged = { _, _ -> }
            )
            ConfigView(
                model = ConfigUiModel(
                    configParameter = BooleanConfigParameter(
                        id = "enable_job_queue_cancellation_handling",
                        defaultValue = true,
                        title = "Enable job queue cancellation handling",
                        description = "Enable job queue cancellation handling",
                        group = "Other"
                    ),
                    value = false,
                    isEditable = true,
                    sourceDescription = "enable_job_queue_cancellation_handling"
                ),
                onConfigValueChanged = { _, _ -> }
            )
        }
    }
}

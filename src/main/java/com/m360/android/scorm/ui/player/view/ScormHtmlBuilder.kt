/*
 * Produces the HTML page the player loads: a template with three placeholders, filled from the
 * attempt and the version's API names. build packs the attempt id, learner, last activity, and the
 * parsed cam and activities into one launch JSON. The template's script reads it once at load,
 * installs the runtime object on window, exposes window.scormPlayer and reports the tree. It then
 * launches the last activity or the first launchable one. Escaping keeps the title from adding
 * markup and keeps the JSON from closing the script element.
 */
package com.m360.android.scorm.ui.player.view

import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.scorm.data.ScormJson
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Builds the player page: a frame showing the SCORM content, and the SCORM runtime (named after
 * [apiNames]) the content finds in its parent window.
 *
 * The page reads the attempt's cam as the package's activity tree: an array of items, or an object
 * holding them in `items`; each item has `identifier`, `title`, `href` (path of its launch file in
 * the package, for the activities that launch content), `items` (sub-activities) and optionally
 * `hideLMSUI` (array of names). The attempt's activities hold the runtime data of each activity, keyed by activity
 * identifier, as nested objects (cmi.core.lesson_status is {"cmi":{"core":{"lesson_status":..}}}).
 * Commits send {"activities": ...} back in that same form.
 *
 * The page calls the app through JsAndroidReceiver: onTreeUpdate, onNavigationControlsUpdate,
 * onLoadResource, onInit, onCommit, onFinish; the app drives it through window.scormPlayer
 * (see [ScormCommandFactory]).
 */
class ScormHtmlBuilder(
    private val apiNames: ScormApiNames,
) {

    fun build(attemptId: String, scormAttempt: ScormAttempt): String {
        val launch = buildJsonObject {
            put("attemptId", JsonPrimitive(attemptId))
            put("userId", JsonPrimitive(scormAttempt.userId))
            put("userName", JsonPrimitive(scormAttempt.userName))
            // If lastActivityId names a node in the tree, the first launchable item under that
            // node opens first; otherwise the first launchable item of the whole tree opens.
            put("lastActivityId", JsonPrimitive(scormAttempt.lastActivityId))
            // cam and activities are stored as JSON text. Null or unparsable text becomes null,
            // which the page treats as an empty tree or an empty activity map.
            put("cam", scormAttempt.cam.toJsonElement())
            put("activities", scormAttempt.activities.toJsonElement())
        }
        // The title is HTML-escaped because it lands inside the title element, and a null title
        // becomes empty. The two JSON objects are script-escaped because they land as literals
        // inside the script element.
        return PAGE
            .replace("%TITLE%", scormAttempt.title.orEmpty().escapeHtml())
            .replace("%NAMES%", ScormJson.default.encodeToString(apiNames).escapeScript())
            .replace("%LAUNCH%", launch.toString().escapeScript())
    }

    /**
     * Only IllegalArgumentException is caught, which covers kotlinx.serialization's exception for
     * malformed JSON. So "{bad" yields JsonNull instead of failing the build.
     */
    private fun String?.toJsonElement(): JsonElement = try {
        this?.let { ScormJson.default.parseToJsonElement(it) } ?: JsonNull
    } catch (e: IllegalArgumentException) {
        JsonNull
    }

    /** "</" only occurs inside JSON strings, where "<\/" reads the same, and cannot end the script. */
    private fun String.escapeScript() = replace("</", "<\\/")

    /**
     * The ampersand goes first so the entities added for < and > are not escaped again: "A<B & C"
     * becomes "A&lt;B &amp; C".
     */
    private fun String.escapeHtml() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    /**
     * The script flattens the tree into leaves, the items with an href, in document order.
     * continue and previous step through that list: with leaves a, b, c and b running, continue
     * opens c and previous opens a. A request like {target=intro}choice opens the first leaf under
     * that node, and suspendAll marks the activity suspended, commits and finishes. exitAll or
     * abandonAll only report the finish. Requests set through adl.nav.request wait until
     * terminate, which commits before running them.
     */
    companion object {
        // initialize fails until an activity is launched. It then binds the session to that
        // activity's data, creating it if missing. entry becomes resume when the stored exit was
        // suspend, ab-initio when no entry was stored, and empty otherwise. exit is cleared and
        // learner id, name, mode normal and credit are written. GetValue answers the
        // adl.nav.request_valid elements without a session, counts keys for paths ending in
        // _count, and returns empty for missing or object values. SetValue and commit need a
        // session and store values as strings.
        private val PAGE = """
<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>%TITLE%</title>
<style>
html, body { margin: 0; padding: 0; width: 100%; height: 100%; overflow: hidden; }
iframe { border: 0; width: 100%; height: 100%; display: block; }
</style>
</head>
<body>
<iframe id="scormFrame" allowfullscreen></iframe>
<script>
(function () {
  var receiver = window.JsAndroidReceiver;
  var names = %NAMES%;
  var launch = %LAUNCH%;
  var frame = document.getElementById('scormFrame');
  var activities = launch.activities && typeof launch.activities === 'object' && !Array.isArray(launch.activities)
    ? launch.activities : {};
  var leaves = [];
  var current = null;
  var session = null;
  var navRequest = null;

  function readItems(items) {
    return (items || []).map(function (item) {
      var node = {
        id: String(item.identifier),
        title: item.title || null,
        href: item.href || null,
        hideLmsUi: Array.isArray(item.hideLMSUI) ? item.hideLMSUI.map(String) : null,
        children: []
      };
      if (node.href) leaves.push(node);
      node.children = readItems(item.items);
      return node;
    });
  }

  var cam = launch.cam || {};
  var tree = readItems(Array.isArray(cam) ? cam : cam.items);

  function toTreeNode(node) {
    return { id: node.id, title: node.title, children: node.children.map(toTreeNode) };
  }

  function findNode(nodes, id) {
    for (var i = 0; i < nodes.length; i++) {
      if (nodes[i].id === id) return nodes[i];
      var found = findNode(nodes[i].children, id);
      if (found) return found;
    }
    return null;
  }

  function firstLeaf(node) {
    if (node.href) return node;
    for (var i = 0; i < node.children.length; i++) {
      var leaf = firstLeaf(node.children[i]);
      if (leaf) return leaf;
    }
    return null;
  }

  function find(data, element) {
    var parts = element.split('.');
    for (var i = 0; i < parts.length; i++) {
      if (data === null || typeof data !== 'object') return undefined;
      data = data[parts[i]];
    }
    return data;
  }

  function assign(data, element, value) {
    var parts = element.split('.');
    for (var i = 0; i < parts.length - 1; i++) {
      if (data[parts[i]] === null || typeof data[parts[i]] !== 'object') data[parts[i]] = {};
      data = data[parts[i]];
    }
    data[parts[parts.length - 1]] = value;
  }

  function commit() {
    receiver.onCommit(JSON.stringify({ activities: activities }));
  }

  function launchActivity(node) {
    var leaf = node ? firstLeaf(node) : null;
    if (!leaf) return;
    current = leaf;
    var index = leaves.indexOf(leaf);
    receiver.onNavigationControlsUpdate(JSON.stringify({
      validNavReqs: { previous: index > 0, 'continue': index < leaves.length - 1 },
      hideLmsUi: leaf.hideLmsUi
    }));
    receiver.onLoadResource(leaf.href, leaf.id);
  }

  function suspend() {
    if (session) assign(session.data, names.exit, 'suspend');
    commit();
    receiver.onFinish();
  }

  function runNavRequest(request) {
    var index = leaves.indexOf(current);
    var choice = /^\{target=(.*)\}(choice|jump)$/.exec(request);
    if (request === 'continue') launchActivity(leaves[index + 1]);
    else if (request === 'previous') launchActivity(leaves[index - 1]);
    else if (choice) launchActivity(findNode(tree, choice[1]));
    else if (request === 'suspendAll') suspend();
    else if (request === 'exitAll' || request === 'abandonAll') receiver.onFinish();
  }

  var api = {};
  api[names.initialize] = function () {
    if (!current) return 'false';
    var data = activities[current.id];
    if (!data || typeof data !== 'object') data = activities[current.id] = {};
    var entry = find(data, names.exit) === 'suspend' ? 'resume' : (find(data, names.entry) === undefined ? 'ab-initio' : '');
    assign(data, names.entry, entry);
    assign(data, names.exit, '');
    assign(data, names.learnerId, launch.userId || '');
    assign(data, names.learnerName, launch.userName || '');
    assign(data, names.mode, 'normal');
    assign(data, names.credit, 'credit');
    session = { data: data };
    navRequest = null;
    receiver.onInit();
    return 'true';
  };
  api[names.terminate] = function () {
    if (!session) return 'false';
    commit();
    session = null;
    var request = navRequest;
    navRequest = null;
    if (request) runNavRequest(request);
    return 'true';
  };
  api[names.getValue] = function (element) {
    element = String(element);
    var index = leaves.indexOf(current);
    if (element === 'adl.nav.request_valid.continue') return String(index >= 0 && index < leaves.length - 1);
    if (element === 'adl.nav.request_valid.previous') return String(index > 0);
    if (!session) return '';
    var parts = element.split('.');
    if (parts[parts.length - 1] === '_count') {
      var list = find(session.data, parts.slice(0, -1).join('.'));
      return String(list && typeof list === 'object' ? Object.keys(list).length : 0);
    }
    var value = find(session.data, element);
    return value === undefined || value === null || typeof value === 'object' ? '' : String(value);
  };
  api[names.setValue] = function (element, value) {
    element = String(element);
    if (element === 'adl.nav.request') {
      navRequest = String(value);
      return 'true';
    }
    if (!session) return 'false';
    assign(session.data, element, String(value));
    return 'true';
  };
  api[names.commit] = function () {
    if (!session) return 'false';
    commit();
    return 'true';
  };
  api[names.getLastError] = function () { return '0'; };
  api[names.getErrorString] = function () { return ''; };
  api[names.getDiagnostic] = function () { return ''; };
  window[names.apiObject] = api;

  window.scormPlayer = {
    navigateTo: function (id) { launchActivity(findNode(tree, id)); },
    navigateBack: function () { runNavRequest('previous'); },
    navigateForward: function () { runNavRequest('continue'); },
    suspend: suspend,
    load: function (url) { frame.src = url; }
  };

  receiver.onTreeUpdate(JSON.stringify(tree.map(toTreeNode)));
  launchActivity((launch.lastActivityId && findNode(tree, launch.lastActivityId)) || leaves[0]);
})();
</script>
</body>
</html>
""".trimIndent()
    }
}

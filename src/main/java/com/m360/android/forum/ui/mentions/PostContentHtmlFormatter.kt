package com.m360.android.forum.ui.mentions

/**
 * Rewrites post HTML so Html.fromHtml gives compact spacing and mention markers the tag handler
 * can find.
 */
internal class PostContentHtmlFormatter {
    
    fun format(baseHtml: String): String {
        // Order matters: line breaks must exist before leading and trailing ones are trimmed, and
        // the joiner is added only after trimming.
        return baseHtml
            .formatNbsp()
            .formatMentionsAndLineBreaks()
            .deleteFirstUnnecessaryBrs()
            .deleteLastUnnecessaryBrs()
            .addZeroWidthJoiner()
            .removeShittyCharReturn()
    }

    /**
     *  2 types of nbsp are replaced by a regular space:
     *
     *  &nbsp => " "
     *  &amp;nbsp => " "
     */
    private fun String.formatNbsp(): String {
        return this
            .replace(oldValue = "&nbsp;", newValue = " ")
            .replace(oldValue = "&amp;nbsp;", newValue = " ")
    }

    /** Underlined spans are turned into mentions, the other spans are renamed to androidSpan,
     * and divs and new lines become line breaks.
     */
    private fun String.formatMentionsAndLineBreaks(): String {
        // Underlined spans are matched first; once spans are renamed to androidSpan they could no
        // longer be found.
        return this
            .replace("""<span style="text-decoration: underline;">(.*?)</span>""".toRegex()) {
                "<!--mention -->${it.groupValues[1]}<!--mention -->"
            }

            .replace(oldValue = "<span", newValue = "<androidSpan")
            .replace(oldValue = "</span>", newValue = "</androidSpan>")
            .replace("""<span .*?>""".toRegex(), "")
            .replace(oldValue = "</span>", newValue = "")

            .replace(oldValue = "<div><br></div>", newValue = BR_TAG) // <div><br></div> is for line jump. We replace it with <br> so that Android system doesn't add 2 line jumps - html spec
            .replace(oldValue = "<div>", newValue = BR_TAG)
            .replace(oldValue = "</div>", newValue = "")
            .replace(oldValue = "\n", newValue = BR_TAG)
    }

    /**
     * Removes the leading line breaks.
     */
    private fun String.deleteFirstUnnecessaryBrs(): String {
        var html = this
        // Removes repeated prefixes, so "<br><br>x" becomes "x"; an all-break string becomes
        // empty.
        while (html.startsWith(BR_TAG)) {
            html = html.removePrefix(BR_TAG)
        }
        return html
    }

    /**
     * Removes the trailing line breaks.
     */
    private fun String.deleteLastUnnecessaryBrs(): String {
        var html = this

        while (html.endsWith(BR_TAG)) {
            html = html.removeSuffix(BR_TAG)
        }

        return html
    }

    /**
     * Prefixes non-blank content with a zero-width joiner.
     */
    private fun String.addZeroWidthJoiner(): String {
        // Blank content is left as is, so empty posts stay empty.
        return if (this.isNotBlank()) {
            "&zwj;$this"
        } else {
            this
        }
    }

    /**
     * Removes paragraphs holding only a non-breaking space.
     */
    private fun String.removeShittyCharReturn(): String {
        // This runs after formatNbsp has already turned "&nbsp;" into a space, so the pattern
        // cannot match.
        return this.replace("""<p>&nbsp;</p>""".toRegex(), "")
    }

    companion object {
        private const val BR_TAG = "<br>"
    }
}

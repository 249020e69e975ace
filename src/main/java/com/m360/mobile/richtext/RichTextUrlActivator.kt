package com.m360.mobile.richtext

class RichTextUrlActivator {

    private val urlPattern =
        "(?:https?://|(?<!://)www\\.)(?:[-\\w\\p{L}@:%+~#=]+\\.)+[\\w\\p{L}-]+[-\\w\\p{L}()@:%+~#=.&/?]*".toRegex()

    fun activate(body: String): String {
        var newBody = body
        var notTaggedText = getNextNotTaggedLinks(newBody, urlPattern, 0)
        while (notTaggedText != null) {
            val url = notTaggedText.value
            val startIndex = notTaggedText.range.first
            val endIndex = notTaggedText.range.last
            val urlColored = "<a href=\"$url\">$url</a>"
            // Lo cambiamos por el html con el link
            newBody = newBody.replaceRange(startIndex..endIndex, urlColored)
            // Buscamos el siguiente link a convertir
            notTaggedText = getNextNotTaggedLinks(newBody, urlPattern, startIndex + urlColored.length)
        }
        return newBody
    }

    private fun getNextNotTaggedLinks(body: String, urlPattern: Regex, from: Int): MatchResult? {

        var match = urlPattern.find(body, from)

        while (match != null) {

            val startIndex = match.range.first
            val endIndex = match.range.last
            // Nos fijamos si el caracter anterior al link es un " o un ', es decir si es un href.
            val previousCharact = body.getOrNull(startIndex - 1)
            val hasPreviousHref = previousCharact in listOf('\'', '"')
            // A URL preceded by =" or =' is taken to be an attribute value, such as href, and is
            // left alone.
            val hasEqualBefore = body.getOrNull(startIndex - 2)?.let { it == '=' } ?: false
            val isTagged = hasPreviousHref && hasEqualBefore
            // Nos fijamos si el link está adentro de una etiqueta a, o sea si es el texto asociado al link
            val startATag = body.indexOf("<a", startIndex)
            val endATag = body.indexOf("</a>", startIndex)
            // The URL is inside anchor text when a closing </a> comes before any next "<a". With
            // no later </a>, it counts as outside.
            val isInsideATag = !(endATag == -1 || (startATag != -1 && startATag < endATag))
            // Si no está dentro de una etiqueta a y no tiene href ponemos un link
            if (!isTagged && !isInsideATag) {
                return match
            }
            // Buscamos el siguiente link a convertir
            match = urlPattern.find(body, endIndex + 1)
        }
        return null
    }

}

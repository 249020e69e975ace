/*
 * Keeps three composable lambdas as static fields. Each draws a certificate with a sample title,
 * the painter from certificateImagePainter(null) and a fixed width of 343 dp.
 */
package com.m360.android.path.ui.description.view

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsCertificateViewHolderKt {
    @JvmField
    val lambda1: @Composable () -> Unit = @Composable {
        // Uses CertificateCell rather than Certificate and passes false as the flag.
        CertificateCell("Titre de certificat", certificateImagePainter(null), false, Modifier.width(343.dp))
    }

    @JvmField
    val lambda2: @Composable () -> Unit = @Composable {
        Certificate("Titre de certificat", certificateImagePainter(null), false, Modifier.width(343.dp))
    }

    @JvmField
    val lambda3: @Composable () -> Unit = @Composable {
        // Repeats the title six times to give an overlong text, and passes true instead of false.
        Certificate(
            "Titre de certificat, Titre de certificat, Titre de certificat, Titre de certificat, Titre de certificat, " +
                "Titre de certificat, ",
            certificateImagePainter(null),
            true,
            Modifier.width(343.dp)
        )
    }
}

package com.m360.android.classroom.ui.view.attendancesheet

import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a screen at the phone and tablet sizes the external (learner) app ships to.
 */
@Preview(name = "phone", widthDp = 360, heightDp = 740)
@Preview(name = "phone landscape", widthDp = 740, heightDp = 360)
@Preview(name = "tablet", widthDp = 800, heightDp = 1280)
@Preview(name = "tablet landscape", widthDp = 1280, heightDp = 800)
annotation class PreviewExternal4x

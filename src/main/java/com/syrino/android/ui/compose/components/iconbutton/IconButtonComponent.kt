package com.syrino.android.ui.compose.components.iconbutton

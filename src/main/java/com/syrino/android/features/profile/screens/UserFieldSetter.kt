/*
 * Routes a string to one user field picked by mode: 2 first name, 1 mini bio, 0 introduction text.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.data.models.User

class UserFieldSetter(private val user: User, val mode: Int) : (String) -> Unit {
    override fun invoke(data: String) {
        when (mode) {
            2 -> {
                user.setFirstName(data)
            }
            1 -> {
                user.setMiniBio(data)
            }
            0 -> {
                user.setIntroductionText(data)
            }
            else -> {
                user.setLastName(data)
            }
        }
    }
}

package com.syrino.android.app.observable

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Connects [callback] to the model's property changes for as long as the lifecycle it observes is
 * started: it listens from onStart to onStop.
 */
class ObservableObserver(
    private val observable: BaseObservable,
    private val callback: ObservableCallback,
) : DefaultLifecycleObserver {
    private val propertyCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) = callback.onPropertyChanged(sender, propertyId)
    }

    override fun onStart(owner: LifecycleOwner) {
        observable.addOnPropertyChangedCallback(propertyCallback)
    }

    override fun onStop(owner: LifecycleOwner) {
        observable.removeOnPropertyChangedCallback(propertyCallback)
    }
}

// Stand-in for Intercom's Store (the SDK's state store; gone from the served intercom-sdk-base 17.4.7).
// The app's code only passes a Store on to the SDK's overlay presenter and calls none of its members.
package io.intercom.android.sdk.store

interface Store

// Stand-in for Firebase common ktx (not served by any registry here): the receiver of the
// Firebase.* extensions.
package com.google.firebase.ktx

object Firebase

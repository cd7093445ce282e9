// Stand-in for the Amazon Chime SDK's media client (no registry serves it).
package com.xodee.client.audio.audioclient

class AudioClientException(message: String? = null) : Exception(message)

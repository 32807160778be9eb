// Stand-in for the SDK's net requests: each records its name.
package com.branevan.game.data.net

object RequestNetData {
    val requests = mutableListOf<String>()

    fun jueshi() = requests.add("jueshi")
    fun buxingzhe() = requests.add("buxingzhe")
}

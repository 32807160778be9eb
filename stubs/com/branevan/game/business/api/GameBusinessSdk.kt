// Stand-in for the business SDK, which no registry serves.
package com.branevan.game.business.api

import android.app.Application

/**
 * Builder setters ignore their argument and return the same builder for chaining; P.B only stores
 * the builder, and kaituozhe gives a fixed prefs name.
 */
class GameBusinessSdk {
    class Builder {
        fun leiting(v: Any) = this
        fun juejin(v: Any) = this
        fun laoying(v: Any) = this
        fun O(v: Any) = this
        fun Q(v: Any) = this
        fun machi(v: Any) = this
        fun d0(v: Any) = this
        fun c0(v: Any) = this
        fun b0(v: Any) = this
        fun a0(v: Any) = this
        fun menglong(v: Any) = this
        fun tihu(v: Any) = this
        fun W(v: Any) = this
        fun X(v: Any) = this
        fun Z(v: Any) = this
        fun buxingzhe(v: Any) = this
        fun g1(v: Any) = this
        fun f0(v: Any) = this
        fun huojian(v: Any) = this
        fun h1(v: Any) = this
        fun e0(v: Any) = this
        fun a1(v: Any) = this
        fun c1(v: Any) = this
        fun qishi(v: Any) = this
        fun i1(v: Any) = this
        fun j1(v: Any) = this
        fun m1(v: Any) = this
        fun n1(v: Any) = this
        fun jueshi(v: Any) = this
        fun lanwang(v: Any) = this
        fun T(v: Any) = this
        fun yongshi(v: Any) = this
        fun kaituozhe(v: Any) = this
        fun d1(v: Any) = this
        fun e1(v: Any) = this
        fun f1(v: Any) = this
        fun taiyang(v: Any) = this
        fun k1(v: Any) = this
        fun l1(v: Any) = this
    }

    object P {
        var builder: Builder? = null

        fun kaituozhe(): String = "business_sdk"

        fun B(builder: Builder, application: Application) {
            this.builder = builder
        }
    }
}

/*
 * Pairs a user with a time and gives each new instance an event type drawn at random by weight.
 * The nested enum sums its weights once, and pickRandom walks a running total to map a random draw
 * to a type. Parcelling, equality, hashing and toString cover only user and time, so the type is
 * not written to the parcel and is drawn again when CREATOR rebuilds the object.
 */
package com.tellavio.library.play_bot.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import java.util.Date

class PlayUserEvent(
    val user: PlayUser,
    val time: Date,
) : Parcelable {

    enum class EventType(val weight: Int) {
        FOLLOWED(60),
        UNFOLLOWED(10),
        LIKED(15),
        SHARED(5),
        COMMENTED(5),
        TAGGED(3),
        MENTIONED(2);

        companion object {

            /**
             * Sum of all weights, filled once by the init block below. With the current values it
             * is 60+10+15+5+5+3+2 = 100.
             */
            var totalWeight: Int = 0
                private set

            init {
                values().forEach { totalWeight += it.weight }
            }

            // Picks a type at random, each type's chance following its weight
            fun pickRandom(): EventType {
                // The range excludes totalWeight, giving 100 values from 0 to 99. Example: 72 passes 60
                // and 70 but is below 85, so it returns LIKED.
                val randomValue = (0 until totalWeight).random()
                // Each type owns the band from the previous total up to the new one, so
                // UNFOLLOWED, for example, takes draws 60 to 69.
                var cumulativeWeight = 0

                cumulativeWeight += FOLLOWED.weight
                if (randomValue < cumulativeWeight) {
                    return FOLLOWED
                }

                cumulativeWeight += UNFOLLOWED.weight
                if (randomValue < cumulativeWeight) {
                    return UNFOLLOWED
                }

                cumulativeWeight += LIKED.weight
                if (randomValue < cumulativeWeight) {
                    return LIKED
                }

                cumulativeWeight += SHARED.weight
                if (randomValue < cumulativeWeight) {
                    return SHARED
                }

                cumulativeWeight += COMMENTED.weight
                if (randomValue < cumulativeWeight) {
                    return COMMENTED
                }

                cumulativeWeight += TAGGED.weight
                if (randomValue < cumulativeWeight) {
                    return TAGGED
                }

                cumulativeWeight += MENTIONED.weight
                if (randomValue < cumulativeWeight) {
                    return MENTIONED
                }

                // Not reached, because every value below totalWeight is caught by one of the checks
                // above.
                return FOLLOWED
            }

        }
    }

    /**
     * Drawn on every construction, including objects rebuilt by CREATOR, so two equal events can
     * hold different types.
     */
    val eventType: EventType = EventType.pickRandom()

    // Accepts a value and ignores it
    fun setValue(value: Int?) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes user first and time second, and createFromParcel reads them back in that same
        // order.
        user.writeToParcel(dest, flags)
        dest.writeSerializable(time)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PlayUserEvent) return false

        if (user != other.user) return false
        if (time != other.time) return false

        return true
    }

    /**
     * Combines the same two fields as equals, using the usual 31 multiplier, so equal events get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = user.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayUserEvent(user=$user, time=$time)"
    }

    companion object CREATOR : Parcelable.Creator<PlayUserEvent> {
        override fun createFromParcel(parcel: Parcel): PlayUserEvent {
            return PlayUserEvent(parcelableCreator<PlayUser>().createFromParcel(parcel), parcel.readSerializable() as Date)
        }

        override fun newArray(size: Int): Array<PlayUserEvent?> {
            return arrayOfNulls(size)
        }
    }

}

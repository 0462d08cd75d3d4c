/*
 * Builds pools of drawable resource ids from the app's typed-array resources and hands out random
 * picks from them, falling back to fixed default drawables. loadImages fills the avatar, male,
 * female and scenery id lists, and the pick methods only read those lists, so they return pooled
 * ids only after loadImages has run. Couples and kids images are shared by several pools.
 * pickAvatars mixes scenery and avatar picks into one list.
 */
package fake.playbot

import android.content.Context
import android.content.res.TypedArray
import com.tellavio.library.play_bot.R

object AvatarPicker : BaseComponent() {

	private lateinit var maleImages: TypedArray
	private lateinit var femaleImages: TypedArray
	private lateinit var couplesImages: TypedArray
	private lateinit var kidsImages: TypedArray
	private lateinit var lifestyleImages: TypedArray
	private lateinit var sceneryImages: TypedArray

	private val defaultAvatar = R.drawable.female_user_16
	private val defaultScenery = R.drawable.scenery_11
	/**
	 * Avatar pool, holding the male, female, couples and kids ids in that order.
	 */
	private val avatarIds = arrayListOf<Int>()
	private val maleIds = arrayListOf<Int>()
	private val femaleIds = arrayListOf<Int>()
	private val sceneryIds = arrayListOf<Int>()

	fun pickAvatars(count: Int): List<Int> {
		val result = arrayListOf<Int>()
		// Produces one id per slot, so a count of zero or less gives an empty list.
		for (i in 1..count) {
			// Decide if a scenery or avatar
			val r = (0..1).random()
			val id = if (r == 0)
				pickScenery()
			else
				pickAvatar()
			result += id
		}
		return result
	}

	fun pickScenery(): Int {
		return try {
			// With fewer than two ids, as before loadImages has run, the default scenery is
			// returned instead of a random entry; with 5 ids, max is 4 and the pick is uniform
			// over indices 0 to 4.
			val max = sceneryIds.size - 1
			if (max > 0) {
				val r = (0..max).random()
				return sceneryIds[r]
			} else
				defaultScenery
		} catch (ex: Exception) {
			defaultScenery
		}
	}

	fun pickAvatar(): Int {
		return try {
			val max = avatarIds.size - 1
			if (max > 0) {
				val r = (0..max).random()
				return avatarIds[r]
			} else
				defaultAvatar
		} catch (ex: Exception) {
			defaultAvatar
		}
	}

	/**
	 * Draws from the male pool when male is true and from the female pool otherwise, with the same
	 * fallback to the default avatar as pickAvatar when the pool has fewer than two ids.
	 */
	fun pickMaleOrFemale(male: Boolean): Int {
		return try {
			if (male) {
				val max = maleIds.size - 1
				if (max > 0) {
					val r = (0..max).random()
					return maleIds[r]
				} else
					defaultAvatar
			} else {
				val max = femaleIds.size - 1
				if (max > 0) {
					val r = (0..max).random()
					return femaleIds[r]
				} else
					defaultAvatar
			}
		} catch (ex: Exception) {
			defaultAvatar
		}
	}

	override fun loadImages(context: Context) {
		// Clearing first keeps a repeated load from appending a second copy of every id.
		avatarIds.clear()
		maleIds.clear()
		femaleIds.clear()
		sceneryIds.clear()
		maleImages = context.resources.obtainTypedArray(R.array.male_users)
		femaleImages = context.resources.obtainTypedArray(R.array.female_users)
		couplesImages = context.resources.obtainTypedArray(R.array.couples)
		kidsImages = context.resources.obtainTypedArray(R.array.kids)
		lifestyleImages = context.resources.obtainTypedArray(R.array.lifestyle)
		sceneryImages = context.resources.obtainTypedArray(R.array.sceneries)
		val promoImages = context.resources.obtainTypedArray(R.array.promo)
		val landscapeImages = context.resources.obtainTypedArray(R.array.landscape)

		for (i in 0 until maleImages.length()) {
			maleIds += maleImages.getResourceId(i, 0)
		}
		for (i in 0 until couplesImages.length()) {
			maleIds += couplesImages.getResourceId(i, 0)
		}
		for (i in 0 until kidsImages.length()) {
			maleIds += kidsImages.getResourceId(i, 0)
		}
		for (i in 0 until femaleImages.length()) {
			femaleIds += femaleImages.getResourceId(i, 0)
		}
		for (i in 0 until couplesImages.length()) {
			femaleIds += couplesImages.getResourceId(i, 0)
		}
		for (i in 0 until kidsImages.length()) {
			femaleIds += kidsImages.getResourceId(i, 0)
		}
		for (i in 0 until maleImages.length()) {
			avatarIds += maleImages.getResourceId(i, 0)
		}
		for (i in 0 until femaleImages.length()) {
			avatarIds += femaleImages.getResourceId(i, 0)
		}
		for (i in 0 until couplesImages.length()) {
			avatarIds += couplesImages.getResourceId(i, 0)
		}
		for (i in 0 until kidsImages.length()) {
			avatarIds += kidsImages.getResourceId(i, 0)
		}
		for (i in 0 until couplesImages.length()) {
			sceneryIds += couplesImages.getResourceId(i, 0)
		}
		for (i in 0 until kidsImages.length()) {
			sceneryIds += kidsImages.getResourceId(i, 0)
		}
		for (i in 0 until lifestyleImages.length()) {
			sceneryIds += lifestyleImages.getResourceId(i, 0)
		}
		for (i in 0 until sceneryImages.length()) {
			sceneryIds += sceneryImages.getResourceId(i, 0)
		}
		// The ids are copied into the lists before the arrays are recycled, so the pools stay
		// usable after the typed arrays are released.
		maleImages.recycle()
		femaleImages.recycle()
		couplesImages.recycle()
		kidsImages.recycle()
		lifestyleImages.recycle()
		sceneryImages.recycle()
		promoImages.recycle()
		landscapeImages.recycle()
	}
}

/*
 * Produces fake PlayUser profiles with random names, usernames, avatars and optional follower
 * stats, or sometimes returns a user already saved in the database instead. loadNameLists must run
 * before any generation call, since every name and affix draw reads arrays that only that call
 * fills. savedUsers is the shared state: refreshUsers loads it from the database, addUser and
 * removeUser keep it in step with their database calls, and generateUser may pick from it through
 * pickSavedUser. Generation falls back to simpler values when a step throws, rather than passing
 * the exception on.
 */
package fake.playbot

import android.content.Context
import app.storage.DbExecutor
import com.tellavio.library.play_bot.R
import com.tellavio.library.play_bot.models.PlayUser
import automation.AutomationSettings
import java.util.Locale

/**
 * As a Kotlin object there is one instance, so the loaded arrays and savedUsers last as long as
 * the process and are shared by every caller.
 */
object FakeUserGenerator : BaseComponent() {
    /**
     * Raw resource arrays set in loadNameLists; reading any lateinit field here before that call
     * throws.
     */
    private lateinit var maleFirstName: Array<String>
    private lateinit var femaleFirstName: Array<String>
    private lateinit var firstName: Array<String>
    /**
     * The fields ending in List are what generation actually draws from: the gender-specific
     * array, or the neutral one when the gender-specific array is empty.
     */
    private lateinit var maleFirstNameList: Array<String>
    private lateinit var femaleFirstNameList: Array<String>
    private lateinit var maleLastName: Array<String>
    private lateinit var femaleLastName: Array<String>
    private lateinit var lastName: Array<String>
    private lateinit var maleLastNameList: Array<String>
    private lateinit var femaleLastNameList: Array<String>
    private lateinit var malePrefix: Array<String>
    private lateinit var femalePrefix: Array<String>
    private lateinit var prefix: Array<String>
    private lateinit var malePrefixList: Array<String>
    private lateinit var femalePrefixList: Array<String>
    private lateinit var maleSuffix: Array<String>
    private lateinit var femaleSuffix: Array<String>
    private lateinit var suffix: Array<String>
    private lateinit var maleSuffixList: Array<String>
    private lateinit var femaleSuffixList: Array<String>
    /**
     * In-memory copy of database users that generateUser may hand back in place of a new fake
     * user.
     */
    private val savedUsers = arrayListOf<PlayUser>()

    /**
     * Each entry is an upper bound for followers, drawn from half the entry up to the entry, so
     * 300 gives 150..300.
     */
    private val levelValues = arrayOf<Long>(
        50,
        100,
        120,
        150,
        180,
        200,
        230,
        250,
        270,
        300,
        320,
        350,
        400,
        450,
        480,
        500,
        550,
        580,
        600,
        630,
        650,
        700,
        750,
        800,
        850,
        900,
        950,
        1000,
        1100,
        1200,
        1300,
        1500,
        1700,
        2000,
        2500,
        3000,
        4000,
        5000,
        6000,
        7000,
        8000,
        10000,
        20000,
        50000,
        1000000
    )
    /**
     * Upper bounds for the following count, handled like levelValues, so following never exceeds
     * 5000.
     */
    private val levelCoins =
        arrayOf<Long>(
            50,
            100,
            120,
            150,
            180,
            200,
            230,
            250,
            270,
            300,
            320,
            350,
            400,
            450,
            480,
            500,
            550,
            580,
            600,
            630,
            650,
            700,
            750,
            800,
            850,
            900,
            950,
            1000,
            1100,
            1200,
            1300,
            1500,
            1700,
            2000,
            2500,
            3000,
            4000,
            5000
        )
    /**
     * Repeated entries weight the random pick: "." is 5 of 14 entries, so about 36% of usernames
     * join with a single dot.
     */
    private val usernameCenterJoin =
        arrayListOf(".", ".", ".", ".", ".", "_", "_", "_", "_", "._", "_.", "_._", "._.", "__")

    /**
     * The empty string is 9 of 13 entries, so most usernames get no leading or trailing
     * underscores.
     */
    private val usernameStartEnd =
        arrayListOf("", "", "", "", "", "_", "_", "_", "__", "", "", "", "")

    /**
     * Builds "first last"; trim drops the trailing space when the last-name list is empty, and
     * both lists empty give "".
     */
    private fun generateFemaleName(): String {
        val name = StringBuilder()
        if (femaleFirstNameList.isNotEmpty()) {
            name.append(femaleFirstNameList.random()).append(" ")
        }
        if (femaleLastNameList.isNotEmpty()) {
            name.append(femaleLastNameList.random())
        }
        return name.toString().trim();
    }

    private fun generateMaleName(): String {
        val name = StringBuilder()
        if (maleFirstNameList.isNotEmpty()) {
            name.append(maleFirstNameList.random()).append(" ")
        }
        if (maleLastNameList.isNotEmpty()) {
            name.append(maleLastNameList.random())
        }
        return name.toString().trim();
    }

    /**
     * (0..10) has 11 values, so prefix and suffix each appear with a 1-in-11 chance,
     * independently; only the display name gets them, not the username.
     */
    private fun applyAffixes(name: String, male: Boolean): String {
        try {
            val prefixList = if (male) malePrefixList else femalePrefixList
            val suffixList = if (male) maleSuffixList else femaleSuffixList
            val prefix = (0..10).random() == 0
            val suffix = (0..10).random() == 0
            val prefixPart = if (prefix && prefixList.isNotEmpty()) {
                "${prefixList.random()} "
            } else {
                ""
            }
            val suffixPart = if (suffix && suffixList.isNotEmpty()) {
                " ${suffixList.random()}"
            } else {
                ""
            }
            return "$prefixPart$name$suffixPart"
        } catch (ex: Exception) {
            return name
        }
    }

    /**
     * A null or empty result leaves the current list as it is, so a refresh never empties
     * savedUsers.
     */
    private fun loadSavedUsers(context: Context) {
        val users = DbExecutor.UserOps.getAllUsers(context)
        if (users != null && users.isNotEmpty()) {
            savedUsers.clear()
            savedUsers.addAll(users)
        }
    }

    /**
     * Manner 0 of 0..8 (1 in 9) puts the last name first; both parts lose apostrophes and are
     * lowercased with Locale.ROOT so the result does not depend on the device locale. Example:
     * Anna and Lee, manner 3, join "_", start "", end "_", no number gives "anna_lee_".
     */
    private fun generateUsername(firstName: String, lastName: String): String {
        return try {
            val manner = (0..8).random()
            val loopFirst = if (manner == 0) lastName.replace("'", "").lowercase(Locale.ROOT) else
                firstName.replace("'", "").lowercase(Locale.ROOT)
            val loopEnd = if (manner == 0) firstName.replace("'", "")
                .lowercase(Locale.ROOT) else lastName.replace("'", "")
                .lowercase(Locale.ROOT)
            // Only randomNumber 0 (1 in 11) appends a number from 1 to 9999; otherwise loopTwo is
            // 0 and nothing is appended.
            val randomNumber = (0..10).random()
            val loopTwo =
                if (randomNumber == 0) (1..9999).random() else 0;
            val loopTwoString = if (loopTwo != 0) {
                loopTwo.toString()
            } else {
                ""
            }
            val loopJoin = usernameCenterJoin.random()
            val loopThree = usernameStartEnd.random()
            val loopFour = usernameStartEnd.random()
            return "$loopThree$loopFirst$loopJoin$loopEnd$loopFour$loopTwoString".trim()
        } catch (e: Exception) {
            return "${firstName}_${lastName}_"
        }
    }

    /**
     * Method to add user to database. Not like the generated users
     */
    fun addUser(context: Context, playUser: PlayUser) {
        // The database write comes first, so if saveUser throws, savedUsers is not changed.
        DbExecutor.UserOps.saveUser(context, playUser)
        savedUsers.add(playUser)
    }

    /**
     * Returns a copy of the saved users.
     */
    fun getUsers(): List<PlayUser> {
        // A copy, so callers cannot change savedUsers through the returned list.
        return savedUsers.toList()
    }

    /**
     * Method to remove user from the database.
     */
    fun removeUser(context: Context, playUser: PlayUser) {
        DbExecutor.UserOps.removeUser(context, playUser);
        // Removes only the first element equal to playUser by PlayUser's equals.
        savedUsers.remove(playUser)
    }

    private fun pickSavedUser(): PlayUser? {
        try {
            if (savedUsers.size > 0) {
                // With smart pick off, a non-empty saved list means generateUser returns a saved
                // user every time and never generates one.
                if (!AutomationSettings.isSmartPickEnabled()) return savedUsers.random()
                // The fewer saved users there are, the less likely one of them is picked
                val probability = if (savedUsers.size >= 30) 1 else if (
                    savedUsers.size >= 20
                ) 3 else if (savedUsers.size >= 10) 5 else if (
                    savedUsers.size >= 5
                ) 20 else 30
                // The chance is 1 in probability+1: 30 or more users give 1 in 2, 20 to 29 give 1
                // in 4, 10 to 19 give 1 in 6, 5 to 9 give 1 in 21, and fewer give 1 in 31.
                val pickStatus = (0..probability).random() == 0;
                return if (pickStatus) savedUsers.random() else null
            }
        } catch (ex: Exception) {
        }
        // Reached on an empty list or a caught exception, which lets generateUser go on to build a
        // new user.
        return null
    }

    fun generateUser(): PlayUser {
        try {
            val savedUser = pickSavedUser()
            if (savedUser != null) {
                return savedUser
            }
            // Even coin flip between male and female.
            val manner = (0..1).random()
            val male = manner == 1
            val name = if (male) generateMaleName() else generateFemaleName();
            // A name with no space has no second part, so nameParts[1] throws and lastName becomes
            // ""; with three parts, the second one is used as lastName.
            val nameParts = name.split(" ")
            val firstName = try {
                nameParts[0]
            } catch (ex: Exception) {
                name
            }
            val lastName = try {
                nameParts[1]
            } catch (ex: Exception) {
                ""
            }
            val fakeUser = PlayUser(
                0L,
                userName = generateUsername(firstName, lastName),
                name = applyAffixes(name, male),
                profilePic = AvatarPicker.pickMaleOrFemale(male),
                null,
                male = male
            )
            if (ProfileStatsSettings.isEnabled()) {
                val levels = levelValues.random()
                val coins = levelCoins.random()
                // Example: levels 300 and coins 200 give followers in 150..300 and following in
                // 100..200; 200 and 150 give likes (200 + 150) * 2 = 700.
                val getFollowers = (((levels / 2)..levels).random())
                val getFollowing = (((coins / 2)..coins).random())
                fakeUser.followers = getFollowers
                fakeUser.following = getFollowing
                fakeUser.likes = (getFollowers + getFollowing) * 2
            }
            return fakeUser
        } catch (ex: Exception) {
            // Fallback user: female, username equal to the display name, no profile picture.
            val name = generateFemaleName()
            return PlayUser(0L, userName = name, name = name, profilePic = null, null, male = false)
        }
    }

    fun generateUsers(count: Int): MutableList<PlayUser> {
        val list = mutableListOf<PlayUser>()
        // For count 0 or less the range 1..count is empty and an empty list comes back.
        for (i in 1..count) {
            list.add(generateUser())
        }
        return list
    }

    override fun loadNameLists(context: Context) {
        val rawUsersTwo = context.resources.getStringArray(R.array.users1)
        maleFirstName = context.resources.getStringArray(R.array.male_first_name)
        femaleFirstName = context.resources.getStringArray(R.array.female_first_name)
        firstName = context.resources.getStringArray(R.array.first_name)
        maleLastName = context.resources.getStringArray(R.array.male_last_name)
        femaleLastName = context.resources.getStringArray(R.array.female_last_name)
        lastName = context.resources.getStringArray(R.array.last_name)
        malePrefix = context.resources.getStringArray(R.array.male_prefix)
        femalePrefix = context.resources.getStringArray(R.array.female_prefix)
        prefix = context.resources.getStringArray(R.array.prefix)
        maleSuffix = context.resources.getStringArray(R.array.male_suffix)
        femaleSuffix = context.resources.getStringArray(R.array.female_suffix)
        suffix = context.resources.getStringArray(R.array.suffix)
        // Each gender-specific array is used only when it has entries; an empty one falls back to
        // the neutral array of the same kind.
        maleFirstNameList = if (maleFirstName.isNotEmpty()) maleFirstName else firstName
        maleLastNameList = if (maleLastName.isNotEmpty()) maleLastName else lastName
        femaleFirstNameList = if (femaleFirstName.isNotEmpty()) femaleFirstName else firstName
        femaleLastNameList = if (femaleLastName.isNotEmpty()) femaleLastName else lastName
        malePrefixList = if (malePrefix.isNotEmpty()) malePrefix else prefix
        maleSuffixList = if (maleSuffix.isNotEmpty()) maleSuffix else suffix
        femalePrefixList = if (femalePrefix.isNotEmpty()) femalePrefix else prefix
        femaleSuffixList = if (femaleSuffix.isNotEmpty()) femaleSuffix else suffix
    }

    /**
     *  Method to refresh the database user objects. Not like the generator users
     */
    fun refreshUsers(context: Context) {
        try {
            // Database errors are ignored, so savedUsers keeps whatever it held before.
            loadSavedUsers(context);
        } catch (ex: Exception) {
        }
    }


}

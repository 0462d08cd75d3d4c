/*
 * Declares Room access to group members: one observable query per group, plus entity-based insert,
 * update and delete.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity

/**
 * Members of group contacts (table group_member).
 */
@Dao
@JvmSuppressWildcards
interface GroupMemberDao {

    /**
     * A group's members are the rows whose refContactId equals its id, listed by ascending member
     * id.
     */
    @Query("SELECT * FROM group_member WHERE refContactId = :groupId ORDER BY groupMemberId ASC")
    fun liveForGroup(groupId: Long): LiveData<List<GroupMemberEntity>>

    @Insert
    fun insertMember(member: GroupMemberEntity): Long

    @Insert
    fun insertMembers(members: List<GroupMemberEntity>)

    @Update
    fun updateMembers(members: List<GroupMemberEntity>)

    @Delete
    fun deleteMember(member: GroupMemberEntity)
}

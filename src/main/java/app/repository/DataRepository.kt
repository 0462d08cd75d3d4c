/*
 * Acts as a facade in front of FunstaRepository. Read methods return its LiveData directly on the
 * calling thread. Write methods queue a task on a shared executor and return at once, so the write
 * has not necessarily happened when the call returns. The nested objects group these pass-throughs
 * by record kind, and their writes all go through ensureExecutor, which builds the pool lazily and
 * rebuilds it after shutdown. Conversation sends go to ConversationIntentService instead, and
 * updateContinuationFlags recomputes grouping flags before dispatching only the messages it
 * changed.
 */
package app.repository

import android.content.Context
import androidx.collection.LongSparseArray
import androidx.lifecycle.LiveData
import com.tellavio.instafake.funsta.models.Highlight
import com.tellavio.instafake.funsta.models.Post
import com.tellavio.instafake.funsta.models.PostComment
import com.tellavio.instafake.funsta.models.ReelComment
import com.tellavio.instafake.funsta.models.Reels
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.AutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.AutoConversationTriggerWordEntity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.room.entities.HighlightEntity
import com.tellavio.instafake.funsta.room.entities.PostCommentsEntity
import com.tellavio.instafake.funsta.room.entities.PostEntity
import com.tellavio.instafake.funsta.room.entities.ReelsCommentsEntity
import com.tellavio.instafake.funsta.room.entities.ReelsEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity
import com.tellavio.instafake.funsta.room.entities.VideoCallLibraryEntity
import com.tellavio.instafake.funsta.service.ConversationIntentService
import app.contacts.ContactWithConversation
import app.relations.ConversationWrapper
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object DataRepository {

    /**
     * Shared by every queued write in this object and its nested objects. In this file it is read
     * only through ensureExecutor, which assigns it on first use and replaces it whenever it has
     * been shut down.
     */
    lateinit var dbThreadPool:ThreadPoolExecutor

    /**
     * Synchronized on the DataRepository object, so two threads calling at once cannot both see
     * the field uninitialized and build two pools. With one core thread and an unbounded
     * LinkedBlockingDeque, ThreadPoolExecutor only ever starts that one thread, so queued tasks
     * run one after another in submission order.
     */
    @Synchronized
    private fun ensureExecutor(): ThreadPoolExecutor {
        // The field is public, so a pool shut down from elsewhere is replaced rather than reused;
        // submitting to a shut-down ThreadPoolExecutor would throw RejectedExecutionException.
        if (!this::dbThreadPool.isInitialized || dbThreadPool.isShutdown) {
            dbThreadPool = ThreadPoolExecutor(1, 4, 60L, TimeUnit.SECONDS, LinkedBlockingDeque<Runnable>())
        }
        return dbThreadPool
    }

    /**
     * Starts a new ContactLoadTask on each call, handing emptyDb and the listener to it unchanged;
     * this method neither waits for the task nor returns its result.
     */
    fun loadContacts(context: Context, emptyDb: Boolean, loadListener:FunstaRepository.ContactLoadTask.ContactLoadListener) {
        FunstaRepository.ContactLoadTask(context, emptyDb, loadListener).execute()
    }

    /**
     * Reads like this one use no executor: they run on the caller's thread and return the LiveData
     * that FunstaRepository provides.
     */
    fun getAllContacts(context: Context): LiveData<List<ContactEntity>> {
        return FunstaRepository.getInstance(context).displayContacts
    }

    /**
     * Does nothing unless both the context and the contact are non-null. This is the only queued
     * task here that catches its own exception. In the other tasks, an exception thrown inside
     * submit is kept in the returned Future, which these methods drop, so callers see no error.
     */
    fun deleteContact(context: Context?, contact: ContactEntity?) {
        contact?.let {
            context?.let {
                ensureExecutor().submit {
                    try {
                        FunstaRepository.getInstance(context).deleteContact(contact)
                    }catch (ex:Exception){
                        ex.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * A null contact is ignored. Otherwise this goes through saveContact and so reaches
     * FunstaRepository.saveNewContact, whereas updateContact below calls
     * FunstaRepository.saveContact.
     */
    fun insertContact(context: Context, contact: ContactEntity?) { contact?.let { saveContact(context, it) } }

    /**
     * Alias of getStatusSummaries, so it yields ContactWithConversation summaries rather than
     * ContactEntity rows.
     */
    fun getContacts(context: Context) = getStatusSummaries(context)

    fun getContactList(context: Context):LiveData<List<ContactEntity>>{
        return FunstaRepository.getInstance(context).displayContactsByFlag
    }

    fun getContactsFiltered(context: Context, filter: Boolean):LiveData<List<ContactEntity>>{
        return FunstaRepository.getInstance(context).getContactsByFlag(filter)
    }

    fun getConversations(contactId: Long, context: Context):LiveData<List<ConversationEntity>>{
        return FunstaRepository.getInstance(context).getConversationsLive(contactId)
    }

    fun getPrimaryContact(context: Context):LiveData<ContactEntity?>{
        return FunstaRepository.getInstance(context).contactLive
    }

    fun getContactById(context: Context, contactId: Long):LiveData<ContactEntity?>{
        return FunstaRepository.getInstance(context).getContactLive(contactId)
    }

    fun getStatusSummaries(context: Context):LiveData<List<ContactWithConversation>>{
        return FunstaRepository.getInstance(context).getContactSummaries()
    }

    fun getContactsByState(context: Context, contactState: Boolean) : LiveData<List<ContactEntity>>{
        return FunstaRepository.getInstance(context).getFilteredContacts(contactState)
    }

    /**
     * A null entity is ignored. The entity object is captured by reference and read only when the
     * task runs, so edits the caller makes to it before then are what get saved.
     */
    fun updateContact(context: Context,contactEntity: ContactEntity?){
        contactEntity?.let {
            ensureExecutor().submit {
                FunstaRepository.getInstance(context).saveContact(contactEntity)
            }
        }
    }

    fun clearContacts(context: Context){
        ensureExecutor().submit{
            FunstaRepository.getInstance(context).clearContacts()
        }
    }

    /**
     * The id is handed unchanged to deleteConversationsForContact on the executor. Nothing is
     * returned, so the removal is seen only later through the conversation LiveData.
     */
    fun removeConversation(context: Context,conversationId : Long){
        ensureExecutor().submit{
            FunstaRepository.getInstance(context).deleteConversationsForContact(conversationId)
        }
    }

    /**
     * Removes the lines of a group member that is removed from its group (AddGroupActivity passes
     * the member's id), not the message row with that id.
     */
    fun archiveConversation(context: Context,conversationId : Long){
        ensureExecutor().submit{
            FunstaRepository.getInstance(context).deleteConversationsOfMember(conversationId)
        }
    }

    /**
     * Nothing is saved for a null contact. The contact and its member list go to saveGroup in one
     * task, so no other write from this executor runs between them.
     */
    fun replaceGroupMembers(context: Context,contactEntity: ContactEntity?,groupMembers : List<GroupMemberEntity>){
        contactEntity?.let {
            ensureExecutor().submit {
                FunstaRepository.getInstance(context).saveGroup(contactEntity,groupMembers)
            }
        }
    }

    fun saveContact(context: Context,contactEntity: ContactEntity){
        ensureExecutor().submit{
            FunstaRepository.getInstance(context).saveNewContact(contactEntity)
        }
    }

    /**
     * Ignored when context is null; only the contact id and the flag are queued, not a contact
     * entity.
     */
    fun setFollowing(context: Context?, contactId: Long, following: Boolean) {
        context?.let {
            ensureExecutor().submit {
                FunstaRepository.getInstance(context).setFollowing(contactId,following)
            }
        }
    }

    /**
     * Conversation sends bypass the executor and go straight to ConversationIntentService; a null
     * conversation is dropped.
     */
    fun enqueueConversation(context: Context, conversation: ConversationEntity?) {
        conversation?.let {
            ConversationIntentService.enqueueConversation(context,conversation)
        }
    }

    /**
     * enqueueConversations and dispatchConversations each pass the list to the service method of
     * the same name; updateContinuationFlags below uses dispatchConversations for the rows it
     * changed.
     */
    fun enqueueConversations(context: Context, conversations: ArrayList<ConversationEntity>) {
        ConversationIntentService.enqueueConversations(context,conversations)
    }

    fun dispatchConversations(context : Context, conversations: ArrayList<ConversationEntity>){
        ConversationIntentService.dispatchConversations(context,conversations)
    }

    /**
     * Recomputes isContinued for a list of conversations on the executor and dispatches only the
     * entries whose flag changed. The entities are modified in place, so the caller's list shows
     * the new flags even if nothing is dispatched. The first entry is never changed; each later
     * entry is judged only against the one before it.
     */
    fun updateContinuationFlags(context : Context, conversations: List<ConversationEntity>?,contactEntity: ContactEntity?, members : LongSparseArray<GroupMemberEntity>?){
        // A null list does nothing. Otherwise the list is read on the executor thread when the
        // task runs, not at call time.
        conversations?.let {
            ensureExecutor().submit {
                // Returning here on an empty list keeps it[index] below from throwing
                // IndexOutOfBoundsException.
                if (it.isEmpty()) {
                    return@submit
                }
                // Holds only entries whose isContinued actually flipped, so unchanged rows are not
                // written again.
                val markedConversations = ArrayList<ConversationEntity>()
                var index = 0
                // old trails the loop by one element and is reassigned at the end of every pass,
                // so each message is compared with its direct predecessor.
                var old:ConversationEntity? = it[index]
                try {
                    // A non-null, non-group contact is judged by direction alone. Otherwise the
                    // member branch runs only when members is given, so a group with null members,
                    // or a null contact with null members, changes nothing.
                    if (contactEntity != null && !contactEntity.isGroup) {
                        // Example: directions IN, IN, OUT, OUT leave the first alone and give
                        // true, false, true to the rest. Only rows whose stored value differs from
                        // that are added for dispatch.
                        for (convo in it.drop(1)) {
                            if (convo.direction != old?.direction) {
                                if (convo.isContinued) {
                                    convo.isContinued = false
                                    markedConversations.add(convo)
                                }
                            } else {
                                if (!convo.isContinued) {
                                    convo.isContinued = true
                                    markedConversations.add(convo)
                                }
                            }
                            old = convo
                        }
                    } else if (members != null) {
                        // Members are keyed by their id, which each message carries as groupMemberId.
                        var groupMember = members.get(old?.groupMemberId ?: 0L)
                        // groupMember always tracks the member of old: each branch below reassigns
                        // both together, so after every pass they describe the message just
                        // handled.
                        for (convo in it.drop(1)) {
                            val currentMember = members.get(convo.groupMemberId)
                            // Two outgoing messages in a row count as continued whatever their
                            // member ids, because only the directions are checked on this path.
                            if (convo.direction == ConversationEntity.Direction.OUTGOING && old?.direction == ConversationEntity.Direction.OUTGOING) {
                                //Consecutive own messages
                                if(!convo.isContinued) {
                                    convo.isContinued = true
                                    markedConversations.add(convo)
                                }
                                groupMember = members.get(convo.groupMemberId)
                                old = convo
                            } else {
                                //Check by using user id if same user, if so then mark as read
                                if (convo.direction == old?.direction && groupMember != null && currentMember != null && currentMember.userId == groupMember.userId) {
                                    //Same user consecutive messages
                                    if(!convo.isContinued) {
                                        convo.isContinued = true
                                        markedConversations.add(convo)
                                    }
                                    groupMember = members.get(convo.groupMemberId)
                                    old = convo
                                } else {
                                    if (convo.isContinued) {
                                        convo.isContinued = false
                                        markedConversations.add(convo)
                                    }
                                    groupMember = members.get(convo.groupMemberId)
                                    old = convo
                                }
                            }
                        }
                    }
                }catch(ex:Exception){
                    ex.printStackTrace()
                }
                // When no flag changed, no dispatch is made, so re-running this on an already
                // consistent list causes no service call.
                if(markedConversations.size > 0){
                    dispatchConversations(context, markedConversations)
                }
            }
        }
    }

    /**
     * The nested objects below hold no state of their own. They share the outer executor, so
     * writes from different groups still run in one queue in submission order.
     */
    object ReelCommentRepository{
        fun getReelComments(context: Context, reelId: Long): LiveData<List<ReelComment>> {
            return FunstaRepository.getInstance(context).getReelComments(reelId)
        }

        /**
         * Both context and comment must be non-null, or nothing is queued; several writes below
         * use the same double guard.
         */
        fun insertReelComment(context: Context?, comment: ReelsCommentsEntity?) {
            context?.let {
                comment?.let {
                    ensureExecutor().submit{
                        FunstaRepository.getInstance(context).saveReelComment(comment)
                    }
                }
            }
        }
    }

    object ReelsRepository{
        /**
         * Returns null instead of LiveData when context is null, so callers have to handle a
         * missing source; getReelsByUser and getReelWithDetails behave the same way.
         */
        fun getReels(context: Context?) : LiveData<List<Reels>>? {
            return context?.let {
                FunstaRepository.getInstance(context).reelLive
            }
        }

        fun getReelsByUser(context: Context?, userId: Long): LiveData<List<ReelsEntity>>? {
            return context?.let {
                FunstaRepository.getInstance(context).getReelEntitiesForContact(userId)
            }
        }

        fun updateReel(context: Context, reel: ReelsEntity?){
            reel?.let{
                ensureExecutor().submit{
                    FunstaRepository.getInstance(context).updateReel(reel)
                }
            }
        }

        fun deleteReel(context: Context, reel: ReelsEntity?){
            reel?.let{
                ensureExecutor().submit{
                    FunstaRepository.getInstance(context).deleteReel(reel)
                }
            }
        }

        fun insertReel(context: Context, reel: ReelsEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).insertReel(reel)
            }
        }

        /**
         * Both context and reelId must be non-null. Only the id and the flag are queued, not a
         * reel entity.
         */
        fun setReelLiked(context: Context?, reelId: Long?, liked: Boolean) {
            if (context != null && reelId != null) {
                ensureExecutor().submit{
                    FunstaRepository.getInstance(context).setReelLiked(reelId,liked)
                }
            }
        }

        fun getReelEntity(context: Context, id: Long): LiveData<ReelsEntity?> {
            return FunstaRepository.getInstance(context).getReelEntityLive(id)
        }

        fun getReelWithDetails(context: Context?, reelId: Long): LiveData<Reels>? {
            return context?.let {
                FunstaRepository.getInstance(context).getReelLive(reelId)
            }
        }
    }

    object PostRepository{
        fun getPosts(context: Context):LiveData<List<Post>>{
            return FunstaRepository.getInstance(context).posts
        }

        fun updatePost(context: Context,post: PostEntity?){
            post?.let {
                ensureExecutor().submit {
                    FunstaRepository.getInstance(context).updatePost(post)
                }
            }
        }

        /**
         * Comments are cleared before posts within one task, so no other write from this executor
         * runs between the two clears.
         */
        fun clearPosts(context: Context){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).clearPostComments()
                FunstaRepository.getInstance(context).clearPosts()
            }
        }

        fun getPostById(context: Context, postId: Long) : LiveData<Post?>{
            return FunstaRepository.getInstance(context).getPostLive(postId)
        }

        fun deletePost(context: Context?, post: PostEntity?) {
            context?.let {
                post?.let {
                    ensureExecutor().submit{
                        FunstaRepository.getInstance(context).deletePost(post)
                    }
                }
            }
        }

        fun insertPost(context: Context?, post: PostEntity?){
            context?.let {
                post?.let {
                    ensureExecutor().submit{
                        FunstaRepository.getInstance(context).savePost(post)
                    }
                }
            }
        }

        fun getPostsByUser(context: Context, contactId: Long): LiveData<List<Post>> {
            return FunstaRepository.getInstance(context).getPostsForContact(contactId)
        }
    }

    object HighlightRepository{
        /**
         * Unlike the update and delete below, this takes a Highlight model rather than a
         * HighlightEntity and has no null guards.
         */
        fun insertHighlight(context: Context, highlight : Highlight){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).saveHighlight(highlight)
            }
        }

        fun updateHighlight(context: Context?, highlightEntity: HighlightEntity?) {
            context?.let {
                highlightEntity?.let {
                    ensureExecutor().submit{
                        FunstaRepository.getInstance(context).updateHighlight(highlightEntity)
                    }
                }
            }
        }

        fun deleteHighlight(context: Context?, highlightEntity: HighlightEntity?) {
            context?.let {
                highlightEntity?.let {
                    ensureExecutor().submit{
                        FunstaRepository.getInstance(context).deleteHighlight(highlightEntity)
                    }
                }
            }
        }

        fun getHighlights(context: Context,contactId:Long):LiveData<List<Highlight>>{
            return FunstaRepository.getInstance(context).getHighlights(contactId)
        }
    }

    object MessageRepository{
        /**
         * Only the schedule code is queued; which rows it matches is decided by
         * deleteReceiveCallsBySchedule.
         */
        fun deleteScheduledCall(context : Context,scheduleCode: Int){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).deleteReceiveCallsBySchedule(scheduleCode)
            }
        }
    }

    object VideoCallRepository{
        fun insertVideoCall(context : Context,call: VideoCallLibraryEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).saveVideoCallLibrary(call)
            }
        }

        fun deleteVideoCall(context : Context,call: VideoCallLibraryEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).deleteVideoCallLibrary(call)
            }
        }

        fun getVideoCalls(context : Context) : LiveData<List<VideoCallLibraryEntity>>{
            return FunstaRepository.getInstance(context).videoCallLibraryLive
        }

        fun getVideoCall(context : Context,videoCallId: Long):LiveData<VideoCallLibraryEntity?>{
            return FunstaRepository.getInstance(context).getVideoCallLibraryItemLive(videoCallId)
        }
    }

    object TriggerWordRepository{
        fun insertTriggerWords(context: Context, triggerWords: List<AutoConversationTriggerWordEntity>){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).insertTriggerWords(triggerWords)
            }
        }

        fun deleteTriggerWords(context: Context, triggerWords: List<AutoConversationTriggerWordEntity>){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).deleteTriggerWords(triggerWords)
            }
        }
    }

    object AdvancedAutoConversationRepository{
        /**
         * The advanced queries differ only in the filter they hand on: a time value here, a
         * trigger word or a TriggerType below, each with the contact id.
         */
        fun getAdvancedAutoConversations(contactId: Long, timeTrigger: Long, context: Context) : LiveData<List<AdvancedAutoConversationEntity>>?{
            return FunstaRepository.getInstance(context).getAdvancedConversationsByTime(contactId, timeTrigger)
        }

        fun getAdvancedAutoConversationsByWord(contactId: Long, triggerWord: String, context: Context) : LiveData<List<AdvancedAutoConversationEntity>>?{
            return FunstaRepository.getInstance(context).getAdvancedConversationsByWord(contactId, triggerWord)
        }

        fun getAdvancedAutoConversationsByTrigger(contactId: Long, timeTrigger: AdvancedAutoConversationEntity.TriggerType, context: Context) : LiveData<List<AdvancedAutoConversationEntity>>?{
            return FunstaRepository.getInstance(context).getAdvancedConversationsByTrigger(contactId, timeTrigger)
        }

        fun getConversationSummaries(contactId: Long, context: Context) : LiveData<List<ConversationWrapper>>?{
            return FunstaRepository.getInstance(context).getAdvancedConversationsForContact(contactId)
        }

        fun getAdvancedAutoConversation(conversationId: Long, context: Context) : LiveData<AdvancedAutoConversationEntity>?{
            return FunstaRepository.getInstance(context).getAdvancedConversationLive(conversationId)
        }

        fun insertAdvancedAutoConversation(context: Context, advancedConversation: AdvancedAutoConversationEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).saveAdvancedConversation(advancedConversation)
            }
        }

        fun insertConversationSummary(context: Context, advancedConversation: ConversationWrapper){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).saveConversationWithTriggers(advancedConversation)
            }
        }

        /**
         * insertAdvancedAutoConversation calls saveAdvancedConversation, whereas this method and
         * updateAdvancedAutoConversation both call updateAdvancedConversation; the two differ only
         * in that the latter skips a null entity.
         */
        fun saveAdvancedAutoConversation(context: Context, advancedConversation: AdvancedAutoConversationEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).updateAdvancedConversation(advancedConversation)
            }
        }

        fun updateAdvancedAutoConversation(context: Context, advancedConversation: AdvancedAutoConversationEntity?){
            advancedConversation?.let {
                ensureExecutor().submit{
                    FunstaRepository.getInstance(context).updateAdvancedConversation(advancedConversation)
                }
            }
        }

        fun deleteAdvancedAutoConversation(context: Context, conversationId: Long){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).deleteAdvancedConversationById(conversationId)
            }
        }

        /**
         * The whole wrapper list goes to saveAdvancedConversations in a single task, so no other
         * write from this executor runs in the middle of it.
         */
        fun replaceAdvancedAutoConversations(context: Context, advancedConversations: List<ConversationWrapper>){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).saveAdvancedConversations(advancedConversations)
            }
        }

        /**
         * Deletes every advanced auto conversation of the list (delete all in
         * AdvancedAutoConversationActivity). A copy is taken first because the caller's list is
         * refilled by its LiveData observer.
         */
        fun deleteAdvancedAutoConversations(context: Context, advancedConversations: List<ConversationWrapper>) {
            // Wrappers whose conversation is null are dropped by mapNotNull, so an empty or
            // all-null list still queues a delete, with an empty entity list.
            val entities = advancedConversations.mapNotNull { it.conversation }
            ensureExecutor().submit {
                FunstaRepository.getInstance(context).deleteAdvancedConversations(entities)
            }
        }
    }

    object AutoConversationRepository{
        fun getAutoConversations(contactId: Long, context: Context) : LiveData<List<AutoConversationEntity>>{
            return FunstaRepository.getInstance(context).getAutoConversations(contactId)
        }

        fun getAutoConversation(conversationId: Long, context: Context) : LiveData<AutoConversationEntity?>{
            return FunstaRepository.getInstance(context).getAutoConversationLive(conversationId)
        }

        fun saveAutoConversation(context: Context, autoConversation: AutoConversationEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).saveAutoConversation(autoConversation)
            }
        }

        fun updateAutoConversation(context: Context, autoConversation: AutoConversationEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).updateAutoConversation(autoConversation)
            }
        }

        fun deleteAutoConversation(context: Context, conversationID: Long){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).deleteAutoConversationById(conversationID)
            }
        }

        fun deleteAutoConversations(context: Context, autoConversations: List<AutoConversationEntity>){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).deleteAutoConversations(autoConversations)
            }
        }

        /**
         * Routed to updateAutoConversations rather than saveAutoConversation, with the list passed
         * as is.
         */
        fun insertAutoConversations(context: Context, autoConversations: ArrayList<AutoConversationEntity>){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).updateAutoConversations(autoConversations)
            }
        }
    }

    object StatusRepository{
        /**
         * The lookup and the insert run in one task. Calls queued together are therefore checked
         * one after another on the single executor thread, and an insert is made only when the
         * status read at that moment is null.
         */
        fun ensureDefaultStatus(context: Context) {
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).status ?: run {
                    val entity = StatusEntity()
                    // The default row is created with no refUserId.
                    entity.refUserId = null
                    FunstaRepository.getInstance(context).insertStatus(entity)
                }
            }
        }

        fun getLatestStatus(context: Context) : LiveData<Status?>{
            return FunstaRepository.getInstance(context).getLatestStatusLive()
        }

        /**
         * A null statusId is passed on unchanged, and the returned LiveData may itself be null.
         */
        fun getStatusById(context: Context, statusId : Long?) : LiveData<Status?>?{
            return FunstaRepository.getInstance(context).getStatusLiveById(statusId)
        }

        fun updateStatus(context: Context, status: StatusEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).updateStatus(status)
            }
        }

        fun deleteStatus(context: Context, status: StatusEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).deleteStatus(status)
            }
        }

        fun insertStatus(context: Context,entity: StatusEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).insertStatus(entity)
            }
        }

        fun insertStatusEntry(context: Context,statusEntry: StatusEntryEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).insertStatusEntry(statusEntry)
            }
        }

        /**
         * Routed to updateStatusEntries with the list unchanged.
         */
        fun replaceStatusEntries(context: Context,statusEntries: List<StatusEntryEntity>){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).updateStatusEntries(statusEntries)
            }
        }

        fun deleteStatusEntry(context: Context,statusEntry: StatusEntryEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).deleteStatusEntry(statusEntry)
            }
        }

        fun updateStatusEntry(context: Context,statusEntry: StatusEntryEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).updateStatusEntry(statusEntry)
            }
        }

        fun clearStatuses(context: Context){
            ensureExecutor().submit {
                FunstaRepository.getInstance(context).clearStatuses()
            }
        }

        fun getStatuses(context: Context):LiveData<List<Status?>>{
            return FunstaRepository.getInstance(context).statusesLive
        }
    }

    object GroupMemberRepository {
        fun getGroupMembers(context: Context, contactId: Long): LiveData<List<GroupMemberEntity>> {
            return FunstaRepository.getInstance(context).getGroupMembersLive(contactId)
        }

        fun insertGroupMember(context: Context,groupMember: GroupMemberEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).insertGroupMember(groupMember)
            }
        }

        fun insertGroupMembers(context: Context,groupMembers: List<GroupMemberEntity>){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).insertGroupMembers(groupMembers)
            }
        }

        /**
         * The single member is wrapped with listOf so that the list-based updateGroupMembers can
         * be used.
         */
        fun updateGroupMember(context: Context,groupMember: GroupMemberEntity){
            ensureExecutor().submit{
                FunstaRepository.getInstance(context).updateGroupMembers(listOf(groupMember))
            }
        }

        /**
         * Removes a stored member from its group (AddGroupActivity).
         */
        fun deleteGroupMember(context: Context, groupMember: GroupMemberEntity) {
            ensureExecutor().submit {
                FunstaRepository.getInstance(context).deleteGroupMember(groupMember)
            }
        }
    }

    object PostCommentRepository{
        /**
         * Only a null comment is guarded here, unlike delete and insert below, which also need a
         * non-null context.
         */
        fun updatePostComment(context: Context,postComment: PostCommentsEntity?){
            postComment?.let {
                ensureExecutor().submit{
                    FunstaRepository.getInstance(context).updatePostComment(postComment)
                }
            }
        }
        fun deletePostComment(context: Context?,postComment: PostCommentsEntity?){
            context?.let {
                postComment?.let {
                    ensureExecutor().submit{
                        FunstaRepository.getInstance(context).deletePostComment(postComment)
                    }
                }
            }
        }

        fun insertPostComment(context: Context?,postComment: PostCommentsEntity?){
            context?.let {
                postComment?.let {
                    ensureExecutor().submit{
                        FunstaRepository.getInstance(context).insertPostComment(postComment)
                    }
                }
            }
        }

        /**
         * Like the other reads, this returns straight away on the calling thread with no executor
         * involved.
         */
        fun getPostComments(context: Context, postId: Long):LiveData<List<PostComment>>{
            return FunstaRepository.getInstance(context).getLivePostComments(postId)
        }
    }
}

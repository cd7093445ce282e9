/*
 * Tests TableOfContentsFragmentViewModel over a real space whose course content and progress are
 * set directly, and whose first fetch is never started. A member of space 7 is signed in before
 * each test and signed out after, because the progress card depends on the current user's member
 * and moderator roles. Each test builds a fresh model through viewModel, optionally adjusting
 * progress. It then checks the flattened item list, the initially expanded sections, expand
 * toggling or the progress card.
 */
package com.syrino.android.features.course.models

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.features.flexspaces.data.SolmeBexData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TableOfContentsFragmentViewModelTest {
    /**
     * The same user stays signed in for the whole test, so a role toggled on it also applies to
     * models built afterwards.
     */
    private val user = User(UserData().apply { id = 1L })
    /**
     * Every viewModel call in a test shares this data, so a setting made on it, such as the expand
     * behavior, reaches the next model built.
     */
    private val data = SolmeBexData().apply { id = 7L; networkId = 5L }

    /**
     * Nested items become the node's nestedLessons, which is how a section holds its lessons.
     */
    private fun item(id: Long, type: String, vararg nested: CourseContentTinyData) =
        CourseContentTinyData().apply { this.id = id; promptType = type; title = "item $id"; nestedLessons = nested.toList() }

    /** A course: overview 1; section 10 with lesson 11 (done) and quiz 12 (current); lesson 20 (locked). */
    private fun viewModel(progress: CourseProgressData.() -> Unit = {}): TableOfContentsFragmentViewModel {
        val space = SolmeBexImpl(data, false)
        space.courseFeature.setCourseContent(ListData<CourseContentTinyData>().apply { items = listOf(
            item(1, "course_overview"),
            item(10, "course_section", item(11, "course_lesson"), item(12, "course_quiz")),
            item(20, "course_lesson")) })
        // The progress lambda runs after the defaults are set, so a test can override the
        // completed ids or add a percentage or a completion flag.
        space.courseFeature.updateCourseProgress(CourseProgressData().apply {
            courseId = 7L; completedPostIds = listOf(11L); currentPostId = 12L; lockedPostIds = listOf(20L)
        }.apply(progress))
        // The screen's first fetch needs the server; it is left unstarted.
        return TableOfContentsFragmentViewModel(space, CourseProgressServiceImpl(), CoroutineScope(Job().apply { cancel() }))
    }

    /**
     * Flattens the model's course content into table-of-contents items through the model's own
     * mapper.
     */
    private fun TableOfContentsFragmentViewModel.items() = mapCourseContentToTableOfContentsItems(course.courseContent)

    @Before
    fun signIn() {
        // Network 5 matches the space's networkId.
        AppSession.currentNetwork = Network.from(NetworkData().apply { id = 5L; networkId = 5L })
        AppSession.currentUser = user
        // Makes the user a member of space 7, the course under test.
        user.toggleSolmeBexMember(7L, true)
    }

    @After
    fun signOut() { AppSession.currentUser = User.empty() }

    @Test
    fun theContentsListSectionsThenTheirLessonsWithEachOnesProgressAndOpensTheCurrentSection() {
        val model = viewModel()
        val items = model.items()
        assertEquals(listOf(1L, 10L, 11L, 12L, 20L), items.map { it.id })
        // Top-level items sit at indent 0. Lessons 11 and 12 sit at indent 1 and are listed right
        // after their section 10.
        assertEquals(listOf(0, 0, 1, 1, 0), items.map { it.indentLevel })
        assertEquals(listOf(TableOfContentItemType.OVERVIEW, TableOfContentItemType.SECTION, TableOfContentItemType.LESSON,
            TableOfContentItemType.QUIZ, TableOfContentItemType.LESSON), items.map { it.itemType })
        assertEquals(listOf(11L), items.filter { it.isCompleted }.map { it.id })
        assertEquals(listOf(12L), items.filter { it.isCurrent }.map { it.id })
        assertEquals(listOf(20L), items.filter { it.isLocked }.map { it.id })
        // Section 10, which holds the current quiz 12, is the one opened first.
        assertEquals(setOf(10L), model.determineInitialExpandedSectionIds(items))
    }

    @Test
    fun aCompletedCurrentPostIsShownAsDoneAndCollapseAllOpensNoSection() {
        data.tableOfContentsExpandBehavior = TableOfContentsExpandBehavior.COLLAPSE_ALL
        // With 12 also completed, no item is current, and COLLAPSE_ALL leaves every section
        // closed.
        val model = viewModel { completedPostIds = listOf(11L, 12L) }
        val items = model.items()
        assertTrue(items.none { it.isCurrent })
        assertEquals(emptySet<Long>(), model.determineInitialExpandedSectionIds(items))
    }

    @Test
    fun aSecondClickOnASectionClosesItAgain() {
        val model = viewModel()
        // Each click on the same section id flips it in or out of expandedSectionIds.
        model.handleExpandClick(10L)
        assertEquals(setOf(10L), model.screenModel.value.expandedSectionIds)
        model.handleExpandClick(10L)
        assertEquals(emptySet<Long>(), model.screenModel.value.expandedSectionIds)
    }

    @Test
    fun theProgressCardShowsAMembersPercentageOrCompletionAndIsHiddenFromModerators() {
        // A progress value of 45 becomes 0.45 on the card.
        val card = viewModel { progress = 45 }.createCourseProgressModel()!!
        assertEquals(0.45f, card.progress, 0.0001f)
        assertFalse(card.isCompleted)
        assertTrue(viewModel { isCompleted = true }.createCourseProgressModel()!!.isCompleted)
        // Once the user moderates space 7, no progress card is built at all.
        user.toggleSolmeBexModerator(7L, true)
        assertNull(viewModel().createCourseProgressModel())
    }
}

/*
 * Checks how UserJsonParse turns server replies into course and account entities, and what it
 * returns for failed or empty replies. Each test hands one JSON string straight to one parse
 * method and reads fields back from the result, with no network involved. Robolectric supplies the
 * application context the parser is built with.
 */
package com.branolia.courselib.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.branolia.courselib.entity.CourseAccountsEntity;
import com.branolia.courselib.entity.CoursepublicEntity;
import com.branolia.courselib.entity.CoursepublicitemEntity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 课程接口的回执解析 */
@RunWith(RobolectricTestRunner.class)
public class UserJsonParseTest {

    /**
     * One parser serves every test; each call gets its own JSON text, so nothing is expected to
     * carry over between calls.
     */
    private final UserJsonParse parse = new UserJsonParse(RuntimeEnvironment.getApplication());

    /**
     * A teacher object spliced into both course items, so each item has the teacher fields the
     * parser reads.
     */
    private static final String TEACHER = "\"teacher\":{\"name\":\"Ms Wu\",\"infos\":\"GRE\",\"pic\":\"\",\"qq_group_url\":\"\"}";

    @Test
    public void publicCoursesPutTodayBeforeNext() {
        CoursepublicEntity courses = parse.publiccourseParse("{\"status\":1,\"result\":{\"today_data\":\"1\","
                + "\"today\":[{\"id\":\"5\",\"title\":\"Verbal\",\"content\":\"c\",\"stime\":\"100\",\"etime\":\"200\",\"liveurl\":\"\","
                + "\"qq_consult\":\"\",\"replay\":[{\"replay_stime\":\"300\",\"replay_etime\":\"400\"}]," + TEACHER + ","
                + "\"gensee\":{\"joinToken\":\"t\",\"number\":\"n1\",\"service\":\"s\",\"domain\":\"live.localhost\",\"port\":\"80\",\"uid\":\"77\",\"name\":\"x\"}}],"
                + "\"next\":[{\"id\":\"6\",\"title\":\"Math\",\"content\":\"c\",\"stime\":\"500\",\"etime\":\"600\",\"liveurl\":\"\"," + TEACHER + "}]}}");
        // The reply holds one "today" item and one "next" item; the list puts today's first and
        // then next's, giving a size of 2.
        assertEquals(2, courses.getItemList().size());
        CoursepublicitemEntity today = courses.getItemList().get(0);
        assertEquals("1", today.getIs_today());
        assertEquals("400", today.getReplyTimeList().get(0).getRetime());
        assertEquals("n1", today.getMutiVidoEntity().getNumber());
        assertEquals("Ms Wu", today.getTeacher_name());
        // The next item sits outside the today block, so its is_today flag stays unset.
        assertNull(courses.getItemList().get(1).getIs_today());

        // A status of 0 with an error code gives null, not an empty entity.
        assertNull(parse.publiccourseParse("{\"status\":0,\"result\":{\"error_code\":[-1]}}"));
    }

    @Test
    public void accountReplyGivesTheBalance() {
        CourseAccountsEntity account = parse.courseAccountsParse("{\"status\":1,\"result\":{\"passport_id\":\"9001\","
                + "\"balance\":\"120\",\"charge_remain\":\"100\",\"scholarship_remain\":\"20\",\"scholarship_remain_manfenbi\":\"20\"}}");
        assertEquals("120", account.getBlance());
        // Empty input still yields an entity, just one with no balance.
        assertNull(parse.courseAccountsParse("").getBlance());
    }

    @Test
    public void consumeReplyGivesTheErrorCode() {
        assertEquals(1, parse.consumeParse("{\"status\":1}").getStatus());
        ResultStatus poor = parse.consumeParse("{\"status\":0,\"result\":-2}");
        assertEquals(0, poor.getStatus());
        // For consume, the -2 in result comes back as a one-element error list next to status 0.
        assertEquals(Arrays.asList(-2), poor.getErrorList());
    }
}

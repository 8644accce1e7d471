/*
 * Each test starts with three fresh tools whose names share a new prefix and whose lives are 100,
 * 200 and 300. Filtering on that prefix isolates them from other rows in the shared database.
 * lives() always adds the prefix filter and returns the sorted lives, so each filter check becomes
 * a comparison of short number lists. The tests cover the SearchFilter operators named here,
 * counting, paged and unpaged lists with selected columns, fetch by id, and a stale save.
 */
package com.lanvirix.pooja_forge.data;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import com.lanvirix.pooja_forge.IntegrationTest;
import com.lanvirix.pooja_forge.modules.location.dto.LocationMinimal;
import com.lanvirix.pooja_forge.modules.location.dto.NewLocationPayload;
import com.lanvirix.pooja_forge.modules.location.service.LocationService;
import com.lanvirix.pooja_forge.modules.tool.dto.NewToolPayload;
import com.lanvirix.pooja_forge.modules.tool.model.Tool;
import com.lanvirix.pooja_forge.modules.tool.repo.ToolRepository;
import com.lanvirix.pooja_forge.modules.tool.service.ToolService;
import com.lanvirix.pooja_forge.support.Plant;
import com.lanvirix.specs.exceptions.NotFoundException;
import com.lanvirix.specs.utils.SearchFilter;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.ObjectOptimisticLockingFailureException;

/**
 * The data library's public calls (001_data templates over the generic ReaderRepository), as every
 * service inherits them, through ToolService against the real database.
 */
class DataTemplateTest extends IntegrationTest {

    @Autowired
    private ToolService toolService;

    @Autowired
    private ToolRepository toolRepository;

    @Autowired
    private LocationService locationService;

    private String tag;
    private List<Tool> tools;

    @BeforeEach
    void threeTools() {
        // The prefix keeps each test's tools apart only if Plant.tag() differs between calls.
        tag = "Lib" + Plant.tag();
        // For life 200.0 this creates name "<tag> 200" and number "<tag>-200"; intValue() drops
        // the ".0". The fourth payload value is 0.0 for each tool.
        tools = List.of(100.0, 200.0, 300.0).stream()
                .map(life -> toolService.create(new NewToolPayload(tag + " " + life.intValue(), tag + "-" + life.intValue(), life, 0.0), "TEST", new Date()))
                .toList();
    }

    private List<Double> lives(SearchFilter<?>... filters) {
        // The array is one slot longer, so the prefix filter sits at index 0 and the caller's
        // filters follow. With no filters, only the prefix applies.
        SearchFilter<?>[] all = new SearchFilter<?>[filters.length + 1];
        all[0] = SearchFilter.isStartsWith("toolName", tag);
        System.arraycopy(filters, 0, all, 1, filters.length);
        // Sorting makes containsExactly independent of the order in which search returns rows.
        return toolService.searchElements(all).stream().map(Tool::getToolLife).sorted().toList();
    }

    @Test
    void searchAndCountWithEachOperatorFamily() {
        assertThat(lives()).containsExactly(100.0, 200.0, 300.0);
        assertThat(lives(SearchFilter.is("toolNo", tag + "-200"))).containsExactly(200.0);
        assertThat(lives(SearchFilter.isNot("toolNo", tag + "-200"))).containsExactly(100.0, 300.0);
        // isIn works with a single value here.
        assertThat(lives(SearchFilter.isIn("toolNo", tag + "-300"))).containsExactly(300.0);
        assertThat(lives(SearchFilter.isGreaterThan("toolLife", 200.0))).containsExactly(300.0);
        assertThat(lives(SearchFilter.isGreaterThanOrEqual("toolLife", 200.0))).containsExactly(200.0, 300.0);
        assertThat(lives(SearchFilter.isLessThan("toolLife", 200.0))).containsExactly(100.0);
        assertThat(lives(SearchFilter.isLessThanOrEqual("toolLife", 200.0))).containsExactly(100.0, 200.0);
        // The caller supplies the % wildcards. Of the suffixes -100, -200 and -300, only -100
        // contains "-1".
        assertThat(lives(SearchFilter.isLike("toolNo", "%-1%"))).containsExactly(100.0);
        // All three names end in " 100", " 200" or " 300".
        assertThat(lives(SearchFilter.isEndsWith("toolName", "00"))).containsExactly(100.0, 200.0, 300.0);
        // Both bounds count as inside: 300 is included here and is not among the rows outside the
        // range on the next line, which leaves only 100.
        assertThat(lives(SearchFilter.isBetween("toolLife", 150.0, 300.0))).containsExactly(200.0, 300.0);
        assertThat(lives(SearchFilter.isNotBetween("toolLife", 150.0, 300.0))).containsExactly(100.0);
        // Newly created tools have no deletedOn, so all three match isNull and none match
        // isNotNull.
        assertThat(lives(SearchFilter.isNull("deletedOn"))).hasSize(3);
        assertThat(lives(SearchFilter.isNotNull("deletedOn"))).isEmpty();
        // The upper-cased number still matches the 200 tool, and the negated form excludes only
        // that tool.
        assertThat(lives(SearchFilter.isIgnoreCase("toolNo", (tag + "-200").toUpperCase()))).containsExactly(200.0);
        assertThat(lives(SearchFilter.isNotIgnoreCase("toolNo", (tag + "-200").toUpperCase()))).containsExactly(100.0, 300.0);
        // The comparisons include equality: the first tool's own createdOn still admits it, and
        // the last tool's admits all three.
        assertThat(lives(SearchFilter.isGreaterThanOrEqual("createdOn", tools.get(0).getCreatedOn()))).hasSize(3);
        assertThat(lives(SearchFilter.isLessThanOrEqual("createdOn", tools.get(2).getCreatedOn()))).hasSize(3);

        // Prefix plus a strict life > 100 leaves the 200 and 300 tools, so the count is 2.
        assertThat(toolService.count(SearchFilter.isStartsWith("toolName", tag), SearchFilter.isGreaterThan("toolLife", 100.0))).isEqualTo(2L);
        // Rows from other tests may exist, so only a lower bound is checked.
        assertThat(toolService.count()).isGreaterThanOrEqualTo(3L);
    }

    @Test
    void pagedAndUnpagedLists() {
        // Page 0 with size 2 holds two of the three rows, and 3 rows at 2 per page gives 2 pages.
        var firstPage = toolService.list(0, 2, new String[0], SearchFilter.isStartsWith("toolName", tag));
        assertThat(firstPage.getContent()).hasSize(2);
        assertThat(firstPage.getTotalElements()).isEqualTo(3L);
        assertThat(firstPage.getTotalPages()).isEqualTo(2);
        // Pages are zero-based: page 1 holds the remaining row.
        assertThat(toolService.list(1, 2, new String[0], SearchFilter.isStartsWith("toolName", tag)).getContent()).hasSize(1);

        // -1 for both page and size means unpaged: all three rows on a single page.
        var unpaged = toolService.list(-1, -1, new String[0], SearchFilter.isStartsWith("toolName", tag));
        assertThat(unpaged.getContent()).hasSize(3);
        assertThat(unpaged.getTotalPages()).isEqualTo(1);
        assertThat(toolService.list(-1, -1).getTotalElements()).isEqualTo(toolService.count());

        // Selected columns: "id" is already a minimal field and "no_such" has no column.
        var location = locationService.create(new NewLocationPayload("Yard " + tag), "TEST", new Date());
        // The unknown column does not cause an error; the one matching location comes back with
        // name and id filled.
        var selected = locationService.list(-1, -1, new String[]{"name", "id", "no_such"}, SearchFilter.is("name", "Yard " + tag)).getContent();
        assertThat(selected).extracting(LocationMinimal::name, LocationMinimal::id).containsExactly(tuple("Yard " + tag, location.getId().toString()));
    }

    @Test
    void fetchByIdAndFetchAll() {
        Tool first = tools.get(0);
        assertThat(toolService.fetch(first.getId().toString()).getToolNo()).isEqualTo(tag + "-100");
        // fetchAll skips an id with no row: three ids give two tools.
        assertThat(toolService.fetchAll(List.of(first.getId().toString(), tools.get(2).getId().toString(), UUID.randomUUID().toString())))
                .extracting(Tool::getToolLife).containsExactlyInAnyOrder(100.0, 300.0);
        // A well-formed but unknown UUID gives NotFoundException. A string that is not a UUID
        // gives IllegalArgumentException.
        assertThatThrownBy(() -> toolService.fetch(UUID.randomUUID())).isInstanceOf(NotFoundException.class);
        assertThatThrownBy(() -> toolService.fetch("not-a-uuid")).isInstanceOf(IllegalArgumentException.class);
        // Page 0 with size -1 is rejected; only the -1, -1 pair counted as unpaged above.
        assertThatThrownBy(() -> toolService.list(0, -1)).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void aSaveOverAnOlderCopyIsRefused() {
        // Two separate fetches give two copies of the same row at the same version.
        Tool first = toolService.fetch(tools.get(0).getId());
        Tool stale = toolService.fetch(tools.get(0).getId());
        first.setToolLife(150.0);
        // This save raises the stored version, so stale now carries an older version.
        toolRepository.save(first);
        stale.setToolLife(175.0);
        // Saving the older copy throws, and the stored life stays at the first save's 150.
        assertThatThrownBy(() -> toolRepository.save(stale)).isInstanceOf(ObjectOptimisticLockingFailureException.class);
        assertThat(toolService.fetch(first.getId()).getToolLife()).isEqualTo(150.0);
    }
}

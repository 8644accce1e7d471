/*
 * Spring Data repository for shift entries, each tied to a shift, a production plan and a date and
 * carrying an OEE value. Derived finders fetch a single entry by shift, plan id and date, JPQL
 * queries list a machine's entries over a date range, and two native queries rank machines and
 * operators by average OEE. OeeAnalysisService unpacks those native rows by column index, so their
 * select order must stay id, name, average, category.
 */
package com.lanvirix.pooja_forge.modules.shift.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;
import com.lanvirix.pooja_forge.modules.shift.model.Shift;
import com.lanvirix.pooja_forge.modules.shift.model.ShiftEntry;

import java.time.Instant;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ShiftEntryRepository extends BaseRepository<ShiftEntry, UUID>, ReaderRepository<ShiftEntry> {
    /**
     * Among entries matching the shift, plan id and date, returns the one with the greatest
     * createdBy value, or empty if none match.
     */
    Optional<ShiftEntry> findTopByShiftAndProductionPlan_IdAndDateOrderByCreatedByDesc(Shift shift,
                                                                                       UUID productionPlanId,
                                                                                       Instant date);

    /**
     * Takes the first match with no ordering given, so when several entries share shift, plan and
     * date, this query does not fix which one is returned.
     */
    Optional<ShiftEntry> findFirstByShiftAndProductionPlan_IdAndDate(Shift shift,
                                                                     UUID productionPlanId,
                                                                     Instant date);

    /**
     * The second argument is compared with the machine id of the entry's production plan, not with
     * a plan id. The date range includes both ends.
     */
    @Query("select s from ShiftEntry s inner join s.productionPlan productionPlan where s.shift.id = ?1 and productionPlan.machine.id = ?2 and s.date between ?3 and ?4")
    List<ShiftEntry> findByProductionAndShiftAndDateBetween(UUID shift,
                                                            UUID productionPlan,
                                                            Instant startDate,
                                                            Instant endDate);

    /**
     * Matches on the plan's machine entity, with both range bounds inclusive.
     */
    @Query("select s from ShiftEntry s inner join s.productionPlan productionPlan where productionPlan.machine = ?1 and s.date between ?2 and ?3")
    List<ShiftEntry> findByProductionPlan_MachineAndDateBetween(Machine machine,
                                                                Instant startDate,
                                                                Instant endDate);

    /**
     * Ranks machines by the average OEE of entries whose date equals the given instant exactly,
     * reaching each machine through the entry's last production plan. The first half gives the
     * five highest as BEST and the second the five lowest as WORST. UNION ALL keeps duplicates, so
     * with seven machines three come back under both labels, and with five or fewer every machine
     * appears twice.
     */
    @Query(value = "(SELECT machine.id AS machineId, machine.name AS machineName, AVG(shift_entry.oee) AS avgOee, 'BEST' as category " +
            "FROM shift_entry " +
            "JOIN production_planning ON shift_entry.last_production_plan_id = production_planning.id " +
            "JOIN machine ON production_planning.machine_id = machine.id " +
            "WHERE shift_entry.date = :date " +
            "GROUP BY machine.id, machine.name " +
            "ORDER BY avgOee DESC " +
            "LIMIT 5) " +
            "UNION ALL " +
            "(SELECT machine.id AS machineId, machine.name AS machineName, AVG(shift_entry.oee) AS avgOee, 'WORST' as category " +
            "FROM shift_entry " +
            "JOIN production_planning ON shift_entry.last_production_plan_id = production_planning.id " +
            "JOIN machine ON production_planning.machine_id = machine.id " +
            "WHERE shift_entry.date = :date " +
            "GROUP BY machine.id, machine.name " +
            "ORDER BY avgOee " +
            "LIMIT 5)",
            nativeQuery = true)
    List<Object[]> findBestAndWorstMachinesByDate(@Param("date") Instant date);

    /**
     * Same BEST/WORST pattern for operators, found through each entry's bolt forging quality
     * record and kept only if they hold the OPERATOR role. BETWEEN includes both bounds, so an
     * entry dated exactly at the end instant is counted too.
     */
    @Query(value = "(SELECT users.id AS operatorId, users.username AS operatorName, AVG(shift_entry.oee) AS avgOee, 'BEST' AS category " +
            "FROM shift_entry " +
            "JOIN bolt_forging_quality ON shift_entry.bolt_forging_quality_id = bolt_forging_quality.id " +
            "JOIN users ON bolt_forging_quality.operator = users.id " +
            "JOIN user_role_mapping urm ON users.id = urm.user_id " +
            "JOIN role r ON urm.role_id = r.id " +
            "WHERE shift_entry.date BETWEEN :start_date AND :end_date AND r.name = 'OPERATOR' " +
            "GROUP BY users.id, users.username " +
            "ORDER BY avgOee DESC " +
            "LIMIT 5) " +
            "UNION ALL " +
            "(SELECT users.id AS operatorId, users.username AS operatorName, AVG(shift_entry.oee) AS avgOee, 'WORST' AS category " +
            "FROM shift_entry " +
            "JOIN bolt_forging_quality ON shift_entry.bolt_forging_quality_id = bolt_forging_quality.id " +
            "JOIN users ON bolt_forging_quality.operator = users.id " +
            "JOIN user_role_mapping urm ON users.id = urm.user_id " +
            "JOIN role r ON urm.role_id = r.id " +
            "WHERE shift_entry.date BETWEEN :start_date AND :end_date AND r.name = 'OPERATOR' " +
            "GROUP BY users.id, users.username " +
            "ORDER BY avgOee " +
            "LIMIT 5)", nativeQuery = true)
    List<Object[]> findBestAndWorstOperatorsByDate(@Param("start_date") Instant startDate, @Param("end_date") Instant endDate);

    /**
     * Unlike the Top and First variants above, this expects at most one match. Spring Data raises
     * IncorrectResultSizeDataAccessException when several entries share shift, plan and date.
     */
    Optional<ShiftEntry> findByShiftAndProductionPlan_IdAndDate(Shift shift, UUID productionPlanId, Instant date);
}

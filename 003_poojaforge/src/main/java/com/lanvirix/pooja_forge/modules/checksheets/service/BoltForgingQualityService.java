/*
 * Manages bolt forging quality check records that are attached to shift entries, on top of the
 * generic ServiceTemplate base. Creation first resolves the machine, its current production plan
 * and the matching shift entry. The base class then builds the record through
 * NewBoltForgingQualityConverter, and the record and entry are linked both ways before saving. The
 * registered NewBoltForgingQualityPopulator rewrites only the user and checkpoint fields of an
 * existing record. getList and getPostInfo read the other way, from a machine and a day to its
 * shift entries and the records on them, with day boundaries taken in UTC.
 */
package com.lanvirix.pooja_forge.modules.checksheets.service;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.data.service.ServiceTemplate;
import com.lanvirix.pooja_forge.modules.checksheets.dto.BFQInfo;
import com.lanvirix.pooja_forge.modules.checksheets.dto.BoltForgingQualityPostInfo;
import com.lanvirix.pooja_forge.modules.checksheets.dto.BoltForgingQualityViewList;
import com.lanvirix.pooja_forge.modules.checksheets.dto.BoltForgingShiftInfo;
import com.lanvirix.pooja_forge.modules.checksheets.dto.NewBoltForgingQualityPayload;
import com.lanvirix.pooja_forge.modules.checksheets.dto.PlanInfo;
import com.lanvirix.pooja_forge.modules.checksheets.dto.ShiftEntryPostInfo;
import com.lanvirix.pooja_forge.modules.checksheets.model.BoltForgingQuality;
import com.lanvirix.pooja_forge.modules.checksheets.repo.BoltForgingQualityRepository;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;
import com.lanvirix.pooja_forge.modules.machine.repo.MachineRepository;
import com.lanvirix.pooja_forge.modules.machine.service.MachineService;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlan;
import com.lanvirix.pooja_forge.modules.productionPlanning.service.ProductionPlanService;
import com.lanvirix.pooja_forge.modules.shift.model.Shift;
import com.lanvirix.pooja_forge.modules.shift.model.ShiftEntry;
import com.lanvirix.pooja_forge.modules.shift.repo.ShiftEntryRepository;
import com.lanvirix.pooja_forge.modules.shift.service.ShiftService;
import com.lanvirix.pooja_forge.modules.user.model.User;
import com.lanvirix.pooja_forge.modules.user.service.UserService;
import com.lanvirix.specs.utils.DataPopulator;
import com.lanvirix.specs.utils.PayloadConverter;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class BoltForgingQualityService extends ServiceTemplate<BoltForgingQuality, UUID, BoltForgingQualityViewList, BoltForgingQualityViewList, BoltForgingQualityViewList, NewBoltForgingQualityPayload, NewBoltForgingQualityPayload> {

    private static final Logger log = LoggerFactory.getLogger(BoltForgingQualityService.class);
    private final BoltForgingQualityRepository repository;
    private final MachineRepository machineRepository;
    private final ShiftEntryRepository shiftEntryRepository;
    private final UserService userService;
    private final MachineService machineService;
    private final ShiftService shiftService;

    public BoltForgingQualityService(BoltForgingQualityRepository repository, MachineRepository machineRepository, ProductionPlanService productionPlanService, ShiftService shiftService, UserService userService, MachineService machineService, ShiftEntryRepository shiftEntryRepository) {
        // The repository is passed twice, once for each role, because BoltForgingQualityRepository
        // extends both BaseRepository and ReaderRepository.
        super(BoltForgingQuality.class, repository, repository);
        this.repository = repository;
        this.machineRepository = machineRepository;
        this.userService = userService;
        this.machineService = machineService;
        this.shiftEntryRepository = shiftEntryRepository;
        this.shiftService = shiftService;
        // The converter and the populator are built with the same collaborators and handed to the
        // base class.
        this.setConverter(
            new NewBoltForgingQualityConverter(
                machineService,
                shiftEntryRepository,
                userService,
                shiftService
            )
        );
        this.setPopulator(
            new NewBoltForgingQualityPopulator(
                machineService,
                shiftEntryRepository,
                userService,
                shiftService
            )
        );
    }

    /**
     * Builds a fresh record from a payload, setting only date, checkpoint, operator and inspector.
     * Machine, production plan and shift entry are left unset; save fills them in right after
     * super.create returns.
     */
    public static class NewBoltForgingQualityConverter implements PayloadConverter<NewBoltForgingQualityPayload, BoltForgingQuality> {
        private final MachineService machineService;
        private final ShiftEntryRepository shiftEntryRepository;
        private final UserService userService;
        private final ShiftService shiftService;

        public NewBoltForgingQualityConverter(MachineService machineService, ShiftEntryRepository shiftEntryRepository, UserService userService, ShiftService shiftService) {
            this.machineService = machineService;
            this.shiftEntryRepository = shiftEntryRepository;
            this.userService = userService;
            this.shiftService = shiftService;
        }

        @Override
        public BoltForgingQuality convert(NewBoltForgingQualityPayload payload) {
            User operator = userService.fetch(payload.operatorId());
            User inspector = userService.fetch(payload.inspectorId());
            // The date must be yyyy-MM-dd. The checkpoint mapping is case-sensitive: "OK" gives
            // OK, "NOT_OK" gives NOT_OK, and any other text, such as "ok" or "Hold", gives HOLD. A
            // null checkpoint throws NullPointerException from equals.
            return BoltForgingQuality.builder()
                    .date(LocalDate.parse(payload.date(), DateTimeFormatter.ofPattern("yyyy-MM-dd")))
                    .checkpoint(payload.checkpoint().equals("OK") ? BoltForgingQuality.CheckPointStatus.OK : payload.checkpoint().equals("NOT_OK") ? BoltForgingQuality.CheckPointStatus.NOT_OK : BoltForgingQuality.CheckPointStatus.HOLD)
                    .operator(operator)
                    .inspector(inspector)
                    .build();
        }
    }

    /**
     * Copies inspector, operator and checkpoint from a payload onto an existing record and returns
     * that same instance. Date, machine, plan and shift entry stay as they were, so an edit cannot
     * move a record to another day or shift.
     */
    public static class NewBoltForgingQualityPopulator implements DataPopulator<NewBoltForgingQualityPayload, BoltForgingQuality> {
        private final MachineService machineService;
        private final ShiftEntryRepository shiftEntryRepository;
        private final UserService userService;
        private final ShiftService shiftService;

        public NewBoltForgingQualityPopulator(MachineService machineService, ShiftEntryRepository shiftEntryRepository, UserService userService, ShiftService shiftService) {
            this.machineService = machineService;
            this.shiftEntryRepository = shiftEntryRepository;
            this.userService = userService;
            this.shiftService = shiftService;
        }

        @Override
        public BoltForgingQuality populate(NewBoltForgingQualityPayload newBoltForgingQualityPayload, BoltForgingQuality boltForgingQuality) {
            // Inspector and operator are replaced on every call, so the payload must carry both
            // ids even when only the checkpoint changes.
            boltForgingQuality.setInspector(userService.fetch(newBoltForgingQualityPayload.inspectorId()));
            boltForgingQuality.setOperator(userService.fetch(newBoltForgingQualityPayload.operatorId()));
            // Uses the same case-sensitive mapping as the converter: anything other than OK or
            // NOT_OK becomes HOLD.
            boltForgingQuality.setCheckpoint(newBoltForgingQualityPayload.checkpoint().equals("OK") ? BoltForgingQuality.CheckPointStatus.OK : newBoltForgingQualityPayload.checkpoint().equals("NOT_OK") ? BoltForgingQuality.CheckPointStatus.NOT_OK : BoltForgingQuality.CheckPointStatus.HOLD);
            return boltForgingQuality;
        }

    }


    /**
     * Creates a record and ties it to three things: the shift entry for the given shift on the
     * payload's day, the machine's current plan, and the machine. Returns the new record's id as a
     * string.
     */
    public String save(NewBoltForgingQualityPayload payload, String user, Date date) {
        Machine machine = machineService.fetch(payload.machineId());
        // The plan is read here once and later attached to the record; the lookup below reads the
        // current planning again for its id.
        ProductionPlan productionPlan = machine.getCurrentPlanning();
        Shift shift = shiftService.fetch(payload.shiftId());
        // This is midnight UTC of the payload date. The lookup compares this exact instant, so a
        // shift entry is found only if it is stored at UTC start of day, the same boundary
        // getInstantFromDate uses.
        Instant finalDate = LocalDate.parse(payload.date()).atStartOfDay(ZoneId.of("UTC")).toInstant();
        // This lookup runs before super.create, so a missing shift entry aborts with
        // RuntimeException before the base class creates anything. A machine without a current
        // planning fails here with a NullPointerException on getId.
        ShiftEntry entry = shiftEntryRepository.findByShiftAndProductionPlan_IdAndDate(shift, machine.getCurrentPlanning().getId(), finalDate).orElseThrow(() -> new RuntimeException("Shift Entry not found"));
        BoltForgingQuality bfq = super.create(payload, user, date);
        // Both sides of the association are set so the entry and the record agree in memory. Only
        // bfq is passed to repository.save.
        entry.setBoltForgingQuality(bfq);
        bfq.setShiftEntry(entry);
        bfq.setProductionPlan(productionPlan);
        bfq.setMachine(machine);
        repository.save(bfq);
        return bfq.getId().toString();
    }

    /**
     * Maps data to BoltForgingQualityViewList and returns a list of viewLists, one per machine.
     * Only active machines with a current planning are included.
     * For each machine, shift info is collected for yesterday and today.
     */
    public List<BoltForgingQualityViewList> getList() {

        List<BoltForgingQualityViewList> viewLists = new ArrayList<>();
        // Machines without a current planning are dropped because buildEmptyShiftInfo reads its
        // product and customer.
        List<Machine> machines = machineRepository.findAll().stream()
                .filter(machine -> machine.getCurrentPlanning() != null && machine.getStatus())
                .toList();

        for (Machine machine : machines) {
            List<BFQInfo> bfqInfos = new ArrayList<>();

            // Days come from LocalDate.now() in the JVM default zone. Each day is then turned into
            // a UTC day window by getInstantFromDate.
            for (LocalDate date : Arrays.asList(LocalDate.now().minusDays(1), LocalDate.now())) {

                List<BoltForgingShiftInfo> shiftInfos = fetchShiftInfosForMachineAndDate(machine, date);
                BFQInfo bfqInfo = BFQInfo.builder()
                        .date(date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")))
                        .boltForgingShiftInfoList(shiftInfos)
                        .build();
                bfqInfos.add(bfqInfo);
            }

            // Builds one view list per machine. Its info list always holds two days, and each day
            // always has exactly two shift slots.
            BoltForgingQualityViewList viewList = BoltForgingQualityViewList.builder()
                    .id(machine.getId().toString())
                    .machineName(machine.getName())
                    .currentPlanId(machine.getCurrentPlanning() != null ? machine.getCurrentPlanning().getId().toString() : null)
                    .info(bfqInfos)
                    .build();

            viewLists.add(viewList);
        }

        return viewLists;
    }

    /**
     * Returns exactly two slots. Index 0 is the earliest-starting shift and index 1 the next; each
     * slot is either a placeholder or the filled record for that shift on that day.
     */
    private List<BoltForgingShiftInfo> fetchShiftInfosForMachineAndDate(Machine machine, LocalDate date) {
        repository.findByMachineAndDate(machine, date);

        List<BoltForgingShiftInfo> shiftInfos = new ArrayList<>();
        List<Shift> shifts = shiftService.getAllShifts();

        // Sorting by start time makes index 0 and 1 the two earliest shifts. With fewer than two
        // shifts, get(1) throws IndexOutOfBoundsException, and any shifts after the second are
        // never shown.
        shifts.sort(Comparator.comparing(Shift::getStartTime));

        Shift shiftA = shifts.get(0);
        Shift shiftB = shifts.get(1);

        // date.toString() gives ISO yyyy-MM-dd, the format getInstantFromDate expects.
        List<ShiftEntry> shiftEntries = findShiftEntriesForMachineAndDate(machine, date.toString());

        // Both slots start as placeholders carrying the machine's current plan data, so a shift
        // without a record still shows product and customer.
        BoltForgingShiftInfo emptyShiftAInfo = buildEmptyShiftInfo(machine);
        BoltForgingShiftInfo emptyShiftBInfo = buildEmptyShiftInfo(machine);
        shiftInfos.add(emptyShiftAInfo);
        shiftInfos.add(emptyShiftBInfo);

        // Entries without an attached record leave their slot as a placeholder. Slots are matched
        // by shift name, not id. If two entries of the same shift on that day both carry a record,
        // the later one in the list overwrites the earlier.
        for (ShiftEntry shiftEntry : shiftEntries) {
            BoltForgingQuality bfq = shiftEntry.getBoltForgingQuality();
            if (bfq != null) {
                // A filled slot takes product, customer and plan id from the record's own
                // production plan, which may differ from the machine's current plan shown in
                // placeholders. The time shown is the shift's start time as HH:mm:ss.
                BoltForgingShiftInfo shiftInfo = BoltForgingShiftInfo.builder()
                        .id(bfq.getId().toString())
                        .checkpoint(bfq.getCheckpoint().toString())
                        .time(shiftEntry.getShift().getStartTime().format(DateTimeFormatter.ofPattern("HH:mm:ss")))
                        .operator(bfq.getOperator().getFullName())
                        .inspector(bfq.getInspector().getFullName())
                        .rmSize(bfq.getProductionPlan().getProduct().getRmSize().toString())
                        .customer(bfq.getProductionPlan().getCustomer().getClientName())
                        .rmGrade(bfq.getProductionPlan().getProduct().getRmGrade())
                        .drawingNo(bfq.getProductionPlan().getProduct().getDrawingNo())
                        .planId(bfq.getProductionPlan().getId().toString())
                        .build();

                if (shiftEntry.getShift().getShiftName().equals(shiftA.getShiftName())) {
                    shiftInfos.set(0, shiftInfo);
                } else if (shiftEntry.getShift().getShiftName().equals(shiftB.getShiftName())) {
                    shiftInfos.set(1, shiftInfo);
                }
            }
        }

        return shiftInfos;
    }


    /**
     * Builds a placeholder slot with every record field null and the plan fields taken from the
     * machine's current planning. That planning must therefore be non-null, which is why getList
     * filters for it.
     */
    private static BoltForgingShiftInfo buildEmptyShiftInfo(Machine machine) {
        return BoltForgingShiftInfo.builder()
                .id(null)
                .checkpoint(null)
                .time(null)
                .operator(null)
                .inspector(null)
                .rmSize(machine.getCurrentPlanning().getProduct().getRmSize().toString())
                .customer(machine.getCurrentPlanning().getCustomer().getClientName())
                .rmGrade(machine.getCurrentPlanning().getProduct().getRmGrade())
                .drawingNo(machine.getCurrentPlanning().getProduct().getDrawingNo())
                .planId(machine.getCurrentPlanning().getId().toString())
                .build();
    }

    /**
     * Builds the detail view for one machine and one yyyy-MM-dd day: a header from the machine's
     * current plan, plus one shift row per shift entry found for that day. The returned list
     * always has exactly one element. The machine must have a current planning, because
     * buildPostInfo reads its product and customer.
     */
    public List<BoltForgingQualityPostInfo> getPostInfo(String machineId, String date) {
        Machine machine = machineService.fetch(machineId);
        ProductionPlan productionPlan = machine.getCurrentPlanning();

        List<ShiftEntry> shiftEntries = findShiftEntriesForMachineAndDate(machine, date);
        List<BoltForgingQuality> bfs = new ArrayList<>();
        // Records are matched by machine and the record's LocalDate, while the shift entries above
        // are matched by the plan's machine and a UTC instant window. The two sets are joined by
        // shift entry id in buildShiftEntryPostInfos.
        bfs.addAll(repository.findByMachineAndDate(machine, LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd"))));

        // If no BoltForgingQuality found, proceed with shiftEntryPostInfos;
        return buildBoltForgingQualityPostInfos(machineId, machine, productionPlan, shiftEntries, bfs);
    }

    /**
     * Returns shift entries whose production plan belongs to the machine and whose date instant
     * falls within the UTC day of dateString.
     */
    public List<ShiftEntry> findShiftEntriesForMachineAndDate(Machine machine, String dateString) {
        List<Instant> instants = getInstantFromDate(dateString);
        return shiftEntryRepository.findByProductionPlan_MachineAndDateBetween(machine, instants.get(0), instants.get(1));
    }

    /**
     * Returns a two-element list: index 0 is the start and index 1 the end of a UTC day. For a day
     * D, start is D at 00:00:00 UTC and end is D at 23:59:59 UTC. An instant such as 23:59:59.5
     * UTC therefore falls outside the window.
     */
    public List<Instant> getInstantFromDate(String dateString) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        ZoneId utcZoneId = ZoneId.of("UTC");

        // Parse the input string into a LocalDate object.
        LocalDate date = LocalDate.parse(dateString, formatter);

        // Get the start of the day (00:00:00) and the end of the day (23:59:59) at the UTC time zone.
        LocalDateTime startOfDay = date.atStartOfDay();
        Instant startInstant = startOfDay.atZone(utcZoneId).toInstant();

        LocalDateTime endOfDay = date.atTime(23, 59, 59);
        Instant endInstant = endOfDay.atZone(utcZoneId).toInstant();

        return Arrays.asList(startInstant, endInstant);
    }

    /**
     * Produces one row per shift entry, in query order. A row's record is the first one in bfs
     * whose shift entry id equals the entry's id. With no match, or an empty Optional, the record
     * fields (ids, names, checkpoint) become empty strings rather than null, while shift id, shift
     * name and plan ids always come from the entry.
     */
    private List<ShiftEntryPostInfo> buildShiftEntryPostInfos(List<ShiftEntry> shiftEntries, Optional<List<BoltForgingQuality>> bfs) {
        List<ShiftEntryPostInfo> shiftEntryPostInfos = new ArrayList<>();
        shiftEntries.forEach(shiftEntry -> {
            Optional<BoltForgingQuality> matchingBfq = bfs.flatMap(boltForgingQualities -> boltForgingQualities.stream()
                    .filter(bfq -> bfq.getShiftEntry().getId().equals(shiftEntry.getId()))
                    .findFirst());
            shiftEntryPostInfos.add(ShiftEntryPostInfo.builder()
                    .bfqId(matchingBfq.map(BaseEntity::getId).map(UUID::toString).orElse(""))
                    .shiftId(shiftEntry.getShift().getId().toString())
                    .plans(shiftEntry.getProductionPlan().stream()
                            .map(plan -> PlanInfo.builder().planId(plan.getId().toString()).build()).toList())
                    .shiftName(shiftEntry.getShift().getShiftName())
                    .inspectorName(matchingBfq.map(BoltForgingQuality::getInspector).map(User::getFullName).orElse(""))
                    .operatorName(matchingBfq.map(BoltForgingQuality::getOperator).map(User::getFullName).orElse(""))
                    .checkpoint(matchingBfq.map(b -> b.getCheckpoint().toString()).orElse(""))
                    .inspectorId(matchingBfq.map(b -> b.getInspector().getId().toString()).orElse(""))
                    .operatorId(matchingBfq.map(b -> b.getOperator().getId().toString()).orElse(""))
                    .build());
        });
        return shiftEntryPostInfos;
    }

    private List<BoltForgingQualityPostInfo> buildBoltForgingQualityPostInfos(String machineId, Machine machine, ProductionPlan productionPlan, List<ShiftEntry> shiftEntries, List<BoltForgingQuality> bfs) {
        List<BoltForgingQualityPostInfo> postInfos = new ArrayList<>();
        // An empty record list is passed as Optional.empty(), which yields the same empty-string
        // rows as a list with no match.
        List<ShiftEntryPostInfo> shiftEntryPostInfos = buildShiftEntryPostInfos(shiftEntries, bfs.isEmpty() ? Optional.empty() : Optional.of(bfs));
        BoltForgingQualityPostInfo postInfo = buildPostInfo(machineId, machine, productionPlan, shiftEntryPostInfos);
        postInfos.add(postInfo);
        return postInfos;
    }

    /**
     * Header fields come from the plan passed in, which getPostInfo takes from the machine's
     * current planning, not from the plans of the shift entries.
     */
    private BoltForgingQualityPostInfo buildPostInfo(String machineId, Machine machine, ProductionPlan productionPlan, List<ShiftEntryPostInfo> shiftEntryPostInfos) {
        return BoltForgingQualityPostInfo.builder()
                .machineId(machineId)
                .machineName(machine.getName())
                .rmSize(productionPlan.getProduct().getRmSize().toString())
                .rmGrade(productionPlan.getProduct().getRmGrade())
                .customer(productionPlan.getCustomer().getClientName())
                .drawingNo(productionPlan.getProduct().getDrawingNo())
                .planId(productionPlan.getId().toString())
                .shifts(shiftEntryPostInfos)
                .build();
    }

}

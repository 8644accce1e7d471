/*
 * Manages forge machines and assembles per-machine views of their current production plan, station
 * tools and shift results. Creation runs the template's converter to build the machine, then
 * attaches four stations named "Station 1" to "Station 4". The shop-floor methods configureTool,
 * convertToMachineInfo, changeTool and updateToolStatus look up tools by those station names or
 * ids. Those methods read and write the StationSpecificProductionTool rows of the machine's
 * current plan. Removal only sets status false, so list and tool-configuration views filter on
 * status, while the machine number keeps counting every stored row.
 */
package com.lanvirix.pooja_forge.modules.machine.service;

import com.lanvirix.data.models.BaseEntity;
import com.lanvirix.data.service.ServiceTemplate;
import com.lanvirix.pooja_forge.modules.checksheets.dto.StatusToolMap;
import com.lanvirix.pooja_forge.modules.location.service.LocationService;
import com.lanvirix.pooja_forge.modules.machine.dto.ChangeToolPayload;
import com.lanvirix.pooja_forge.modules.machine.dto.MachineInfo;
import com.lanvirix.pooja_forge.modules.machine.dto.MachineMinimal;
import com.lanvirix.pooja_forge.modules.machine.dto.MachinePayload;
import com.lanvirix.pooja_forge.modules.machine.dto.NewMachinePayload;
import com.lanvirix.pooja_forge.modules.machine.dto.ToolConfigureMinimal;
import com.lanvirix.pooja_forge.modules.machine.model.Machine;
import com.lanvirix.pooja_forge.modules.machine.repo.MachineRepository;
import com.lanvirix.pooja_forge.modules.productionPlanning.dto.ProductionPlanMinimal;
import com.lanvirix.pooja_forge.modules.productionPlanning.model.ProductionPlan;
import com.lanvirix.pooja_forge.modules.productionPlanning.service.ProductionPlanService;
import com.lanvirix.pooja_forge.modules.shift.model.Shift;
import com.lanvirix.pooja_forge.modules.shift.model.ShiftEntry;
import com.lanvirix.pooja_forge.modules.shift.repo.ShiftEntryRepository;
import com.lanvirix.pooja_forge.modules.shift.repo.ShiftRepository;
import com.lanvirix.pooja_forge.modules.tool.dto.ChangeStatusToolPayload;
import com.lanvirix.pooja_forge.modules.tool.dto.NewStationPayload;
import com.lanvirix.pooja_forge.modules.tool.model.Station;
import com.lanvirix.pooja_forge.modules.tool.model.StationSpecificProductionTool;
import com.lanvirix.pooja_forge.modules.tool.model.Tool;
import com.lanvirix.pooja_forge.modules.tool.repo.StationSpecificProductionToolRepository;
import com.lanvirix.pooja_forge.modules.tool.service.StationService;
import com.lanvirix.pooja_forge.modules.tool.service.ToolService;
import com.lanvirix.pooja_forge.utils.common.SearchDto;
import com.lanvirix.specs.utils.DataPopulator;
import com.lanvirix.specs.utils.PayloadConverter;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MachineService extends ServiceTemplate<Machine, UUID, MachineMinimal, MachineMinimal, MachineMinimal, NewMachinePayload, NewMachinePayload> {

    private static final Logger log = LoggerFactory.getLogger(MachineService.class);
    private final ShiftRepository shiftRepository;
    /**
     * Kept next to the copy held by the template because the code here calls queries specific to
     * this repository, such as findByMachineId and the location/name search.
     */
    private final MachineRepository repository;
    private final LocationService locationService;
    private final ToolService toolService;
    private final StationSpecificProductionToolRepository stationSpecificProductionToolRepository;
    private final StationService stationService;

    /**
     * Both helpers are handed to the template so the inherited create and update paths build and
     * refresh machines through the logic in this file.
     */
    public MachineService(MachineRepository repository, LocationService locationService, ToolService toolService,
            StationSpecificProductionToolRepository stationSpecificProductionToolRepository,
            StationService stationService, ShiftRepository shiftRepository) {
        super(Machine.class, repository, repository);
        this.locationService = locationService;
        this.toolService = toolService;
        this.stationSpecificProductionToolRepository = stationSpecificProductionToolRepository;
        this.stationService = stationService;
        this.setConverter(new NewMachineConverter(locationService, repository, stationService));
        this.repository = repository;
        this.setPopulator(new MachinePayloadPopulator(locationService));
        this.shiftRepository = shiftRepository;
    }

    /**
     * Builds a new Machine from a creation payload, filling identity, audit and target fields that
     * the payload does not carry.
     */
    public static class NewMachineConverter implements PayloadConverter<NewMachinePayload, Machine> {

        private LocationService locationService;
        private MachineRepository repository;
        private StationService stationService;

        public NewMachineConverter(LocationService locationService, MachineRepository repository, StationService stationService) {
            this.locationService = locationService;
            this.repository = repository;
            this.stationService = stationService;
        }

        @Override
        public Machine convert(NewMachinePayload payload) {
            // The machine number is the stored row count plus one, e.g. 3 rows give machineId 4;
            // soft-deleted rows stay in the count because deleteMachine never removes them.
            Long currentCount = repository.count();
            return Machine.builder()
                    .id(UUID.randomUUID())
                    .status(true)
                    .createdBy("ADMIN")
                    .createdOn(new Date())
                    .version(0L)
                    .name(payload.name())
                    .machineId(currentCount + 1L)
                    .location(locationService.fetch(payload.locationId()))
                    .availabilityTarget(payload.availabilityTarget())
                    .oeeTarget(payload.oeeTarget())
                    .qualityTarget(payload.qualityTarget())
                    .targetProdPerHour(payload.targetProdPerHour())
                    .performanceTarget(payload.performanceTarget())
                    .build();
        }
    }

    @Override
    public Machine create(NewMachinePayload payload, String user, Date date) {
        Machine machine = super.create(payload, user, date);
        List<Station> stations = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Stations are always recorded as created by "ADMIN", regardless of the user passed
            // in.
            Station station = stationService.create(
                    NewStationPayload.builder()
                            .stationName("Station " + (i + 1))
                            .build(),
                    "ADMIN",
                    new Date());
            station.setMachine(machine);
            stations.add(station);
        }
        machine.setStation(stations);
        // The second save stores the station list set on the machine and the back-references set
        // on each station in the loop.
        repository.save(machine);
        return machine;
    }

    /**
     * Refreshes an existing machine from a payload; it copies the same editable fields as the
     * converter but leaves id, status, audit data and the machine number alone.
     */
    public static class MachinePayloadPopulator implements DataPopulator<NewMachinePayload, Machine> {

        private final LocationService locationService;

        public MachinePayloadPopulator(LocationService locationService) {
            this.locationService = locationService;
        }

        @Override
        public Machine populate(NewMachinePayload payload, Machine machine) {
            machine.setName(payload.name());
            machine.setLocation(locationService.fetch(payload.locationId()));
            machine.setAvailabilityTarget(payload.availabilityTarget());
            machine.setOeeTarget(payload.oeeTarget());
            machine.setQualityTarget(payload.qualityTarget());
            machine.setTargetProdPerHour(payload.targetProdPerHour());
            machine.setPerformanceTarget(payload.performanceTarget());
            return machine;
        }
    }

    /**
     * Returns one entry per stored machine, using the current or next plan's minimal view.
     * Inactive machines are included because no status filter is applied.
     */
    public List<ProductionPlanMinimal> getProductionPlan(String planType) {
        return repository.findAll().stream().map(machine -> {
            ProductionPlanMinimal planningMinimal = null;
            // The plan type is checked inside the per-machine mapping, so an unknown value throws
            // only when at least one machine exists; with no machines the result is an empty list.
            if("current".equals(planType)) {
                if(machine.getCurrentPlanning()!=null)
                    planningMinimal = machine.getCurrentPlanning().minimal();
            }
            else if("next".equals(planType)){
                if(machine.getNextPlanning()!=null)
                    planningMinimal = machine.getNextPlanning().minimal();
            }
            else{
                throw new RuntimeException("Invalid plan type");
            }
            // A machine without the requested plan still gets an entry carrying only its name and
            // id, so callers see every machine in the list.
            if(planningMinimal==null){
                planningMinimal = ProductionPlanMinimal.builder().id(null)
                        .machineStatus(null)
                        .machineName(machine.getName())
                        .machineId(machine.getId().toString())
                        .productId(null)
                        .stationIds(null)
                        .shiftEntryIds(null)
                        .machineEventId(null)
                        .customerId(null)
                        .customerName(null)
                        .drawingNumber(null)
                        .rmGrade(null)
                        .finalRmSize(null)
                        .weightPerPiece(null)
                        .availability(null)
                        .performance(null)
                        .quality(null)
                        .quantity(null)
                        .oee(null)
                        .production(null)
                        .rejection(null)
                        .build();
            }
            return planningMinimal;
        })
                .toList();
    }

    /**
     * Delegates the location-or-name search to the repository and maps each hit to its minimal
     * view.
     */
    public List<MachineMinimal> getListOfMachine(String search) {
        return repository.findByLocation_NameContainsOrNameContainsAndStatusTrue(search).stream()
                .map(Machine::minimal)
                .toList();
    }

    /**
     * Soft delete: the row stays and only status and deletedBy change, which is why other views
     * filter on status.
     */
    public MachineMinimal deleteMachine(UUID uuid, String user) {
        // getReferenceById returns a lazy proxy, so an unknown id surfaces as a JPA
        // EntityNotFoundException when the proxy is first touched.
        Machine machine =  repository.getReferenceById(uuid);
        machine.setStatus(false);
        machine.setDeletedBy(user);
        repository.save(machine,user,new Date());
        return machine.minimal();
    }

    /**
     * Swaps tools on stations of the machine's current plan; map keys are station id strings and
     * values are tool id strings.
     */
    public void changeTool(ChangeToolPayload payload, String user, Date date) {
        Machine machine = fetch(payload.machineId());
        payload.stationToolMap().forEach((stationId, newToolId) -> {
            // The tool is fetched before the station is matched, so a bad tool id fails the call
            // even if the station is not in the plan.
            Tool newTool = toolService.fetch(UUID.fromString(newToolId));
            // Station ids not present in the current plan are skipped without error.
            machine.getCurrentPlanning().getStationSpecificProductionTool().stream()
                    .filter(stationSpecificProductionTool -> stationSpecificProductionTool.getStation().getId().equals(UUID.fromString(stationId)))
                    .findFirst()
                    .ifPresent(stationSpecificProductionTool -> {
                        stationSpecificProductionTool.setTool(newTool);
                        // A freshly mounted tool is marked OK; its used-life counter is not
                        // touched here, unlike updateToolStatus.
                        stationSpecificProductionTool.setToolStatus(StationSpecificProductionTool.ToolStatus.OK);
                        stationSpecificProductionToolRepository.save(stationSpecificProductionTool);
                    });
        });
        // Saved with the caller's user and date after every station update has been written.
        repository.save(machine,user,date);
    }

    /**
     * Lightweight id/name pairs for pickers, restricted to active machines.
     */
    public List<SearchDto> get() {
        return repository.findAll().stream()
                .filter(BaseEntity::getStatus)
                .map(entityObject -> new SearchDto(entityObject.getId().toString(), entityObject.getName())).toList();
    }

    /**
     * Builds one tool-configuration row per active machine; inactive machines are left out
     * entirely.
     */
    public List<ToolConfigureMinimal> configureTool() {
        List<Machine> machines = repository.findAll();
        List<ToolConfigureMinimal> toolConfigureMinimals = new ArrayList<>();
        for (Machine machine : machines) {
            if (machine.getStatus() && machine.getCurrentPlanning()!= null) {
                ProductionPlan productionPlan = machine.getCurrentPlanning();
                // Each station-tool link becomes a map whose status is true only when the tool
                // status is OK; any other status gives false.
                List<StatusToolMap> statusToolMaps = machine.getCurrentPlanning().getStationSpecificProductionTool().stream()
                        .map(stationSpecificProductionTool -> StatusToolMap.builder()
                                .stationId(stationSpecificProductionTool.getStation().getId().toString())
                                .toolId(stationSpecificProductionTool.getTool().getId().toString())
                                .status(stationSpecificProductionTool.getToolStatus().equals(StationSpecificProductionTool.ToolStatus.OK))
                                .build())
                        .collect(Collectors.toList());
                // Pads to four slots so the four fixed columns below can be read by index. A plan
                // with two links gives maps 3 and 4 as null, and links beyond the fourth are never
                // shown.
                while (statusToolMaps.size() < 4) {
                    statusToolMaps.add(null);
                }
                toolConfigureMinimals.add(ToolConfigureMinimal.builder()
                        .machineId(machine.getId().toString())
                        .machineName(machine.getName())
                        .drawingNumber(productionPlan.getProduct().getDrawingNo())
                        .description(productionPlan.getProduct().getDescription())
                        .productionPlanId(productionPlan.getId().toString())
                        .stationToolMap1(statusToolMaps.get(0))
                        .stationToolMap2(statusToolMaps.get(1))
                        .stationToolMap3(statusToolMaps.get(2))
                        .stationToolMap4(statusToolMaps.get(3))
                        .build());
            }
            else{
                // An active machine with no current plan still gets a row, with all plan and tool
                // fields null.
                if(machine.getStatus()){
                    toolConfigureMinimals.add(ToolConfigureMinimal.builder()
                            .machineId(machine.getId().toString())
                            .machineName(machine.getName())
                            .drawingNumber(null)
                            .description(null)
                            .productionPlanId(null)
                            .stationToolMap1(null)
                            .stationToolMap2(null)
                            .stationToolMap3(null)
                            .stationToolMap4(null)
                            .build());
                }
            }
        }
        return toolConfigureMinimals;
    }

    /**
     * Sets tool status per payload entry; payload.id is matched against the Tool id, not the
     * station-link id, on the machine's current plan.
     */
    public void updateToolStatus(List<ChangeStatusToolPayload> payload) {
        for (ChangeStatusToolPayload toolPayload : payload) {
            StationSpecificProductionTool tool = repository.getReferenceById(UUID.fromString(toolPayload.machineId())).getCurrentPlanning().getStationSpecificProductionTool().stream()
                    .filter(stationSpecificProductionTool -> stationSpecificProductionTool.getTool().getId().equals(UUID.fromString(toolPayload.id())))
                    .findFirst().get();
            if (toolPayload.status()) {
                tool.setToolStatus(StationSpecificProductionTool.ToolStatus.OK);
                tool.setToolLifeUsed(0D); // Reset tool life used
                stationSpecificProductionToolRepository.save(tool);
            } else {
                // Marking NOTOK sets used life equal to the full tool life, so the balance shown
                // by convertToMachineInfo drops to zero.
                tool.setToolStatus(StationSpecificProductionTool.ToolStatus.NOTOK);
                tool.setToolLifeUsed(tool.getTool().getToolLife());
                stationSpecificProductionToolRepository.save(tool);
            }
        }
    }

    /**
     * Used by non-user flows, so the audit user is recorded as "SYSTEM".
     */
    public Machine saveMachine(Machine machine) {
        return repository.save(machine,"SYSTEM",new Date());
    }

    /**
     * Looks up by the numeric machine number assigned at creation, not by the UUID.
     */
    public Machine fetchByMachineTag(long machineTag) {
        return repository.findByMachineId(machineTag);
    }

    /**
     * Builds the live dashboard view for a machine identified by its numeric machine number. Shift
     * entry data comes from the repository passed in, and shift data comes from the injected
     * ShiftRepository.
     */
    public MachineInfo convertToMachineInfo(MachinePayload payload, ShiftEntryRepository shiftEntryRepository) {
        Machine machine = repository.findByMachineId(payload.machineId());

        log.info("Machine: {}", machine.getId());
        ProductionPlan currentPlanning = machine.getCurrentPlanning();

        // Without a current plan only identity fields are returned; every production and tool
        // field stays unset.
        if (currentPlanning == null) {
            return MachineInfo.builder()
                    .machineName(machine.getName())
                    .machineId(machine.getId().toString())
                    .id(machine.getId().toString())
                    .build();
        }


        Shift currentShift = shiftRepository.findShiftByCurrentDateTime(LocalTime.now());
        List<Shift> shifts = shiftRepository.findAll();
        // Sorting by start time makes index 0 and 1 the first two shifts of the day, which the
        // day-production sum and the date rollover below depend on; at least two shifts must
        // exist.
        shifts.sort(Comparator.comparing(Shift::getStartTime));

        LocalTime now = LocalTime.now();
        LocalDate currentDate = LocalDate.now();

        // Times after midnight but before the second shift ends still count toward the previous
        // production day. If that shift ends at 07:00, a call at 02:30 on the 10th uses the 9th.
        // Exactly 00:00 is not after MIDNIGHT, so it keeps the current date.
        if (now.isAfter(LocalTime.MIDNIGHT) && now.isBefore(shifts.get(1).getEndTime())) {
            currentDate = currentDate.minusDays(1);
        }
        // Shift entries are keyed by the production day as an instant at UTC start of day, so the
        // lookup must build the same form.
        Instant adjustedDate = currentDate.atStartOfDay(ZoneOffset.UTC).toInstant();

        ShiftEntry shiftAEntry = shiftEntryRepository.findByShiftAndProductionPlan_IdAndDate(
                shifts.get(0), currentPlanning.getId(), adjustedDate
        ).orElse(null);

        ShiftEntry shiftBEntry = shiftEntryRepository.findByShiftAndProductionPlan_IdAndDate(
                shifts.get(1), currentPlanning.getId(), adjustedDate
        ).orElse(null);

        // The entry for the shift running now supplies the live OEE figures; it may coincide with
        // one of the two entries above.
        ShiftEntry currentShiftEntry = shiftEntryRepository.findByShiftAndProductionPlan_IdAndDate(
                currentShift, currentPlanning.getId(), adjustedDate
        ).orElse(null);

        // Day production sums only the first two shifts by start time; a missing entry counts as
        // 0, e.g. 420 and none give 420.0.
        Double dayProduction = (shiftAEntry != null ? shiftAEntry.getProduction() : 0.0)
                + (shiftBEntry != null ? shiftBEntry.getProduction() : 0.0);

        // Keyed by station name so the four tool columns can be filled by name; two links with the
        // same station name make toMap throw IllegalStateException.
        Map<String, StationSpecificProductionTool> toolMap = currentPlanning.getStationSpecificProductionTool().stream()
                .collect(Collectors.toMap(
                        stationSpecificProductionTool -> stationSpecificProductionTool.getStation().getStationName(),
                        stationSpecificProductionTool -> stationSpecificProductionTool
                ));

        // Remaining material is weight per piece times pieces still to make: weight 12.5, quantity
        // 1000, production 600 gives 5000.0.
        Double wireBalanceQuantity = currentPlanning.getProduct().getWeightPerPiece() * (currentPlanning.getQuantity() - currentPlanning.getProduction());
        Double productionCompleted = currentPlanning.getProduction();
        // Numeric targets and rates are shown as whole numbers by truncating with longValue, e.g.
        // 84.9 becomes "84".
        return MachineInfo.builder()
                .id(machine.getId().toString())
                .shiftEntryId(currentShiftEntry != null ? currentShiftEntry.getId().toString() : null)
                .machineId(String.valueOf(machine.getMachineId()))
                .machineName(machine.getName())
                .machineStatus(currentPlanning.getMachineStatus().toString())
                .shiftName(currentShift.getShiftName())
                .product(currentPlanning.getProduct().getDrawingNo())
                .productRmSize(Optional.of(currentPlanning.getProduct().getRmSize()).map(String::valueOf).orElse(null))
                .productRmGrade(currentPlanning.getProduct().getRmGrade())
                .productionLoaded(Optional.of(currentPlanning.getQuantity()).map(value -> String.format("%.0f", value)).orElse("0"))
                .productionCompleted(String.format("%.0f", productionCompleted))
                .qualityTarget(String.valueOf(machine.getQualityTarget().longValue()))
                .performanceTarget(String.valueOf(machine.getPerformanceTarget().longValue()))
                .availabilityTarget(String.valueOf(machine.getAvailabilityTarget().longValue()))
                .oeeTarget(String.valueOf(machine.getOeeTarget().longValue()))
                .tool1Life(Optional.ofNullable(toolMap.get("Station 1"))
                        .map(stationSpecificProductionTool -> String.format("%.0f", stationSpecificProductionTool.getTool().getToolLife()))
                        .orElse(null))
                .tool2Life(Optional.ofNullable(toolMap.get("Station 2"))
                        .map(tool -> String.format("%.0f", tool.getTool().getToolLife()))
                        .orElse(null))
                .tool3Life(Optional.ofNullable(toolMap.get("Station 3"))
                        .map(tool -> String.format("%.0f", tool.getTool().getToolLife()))
                        .orElse(null))
                .tool4Life(Optional.ofNullable(toolMap.get("Station 4"))
                        .map(tool -> String.format("%.0f", tool.getTool().getToolLife()))
                        .orElse(null))
                .tool1Balance(Optional.ofNullable(toolMap.get("Station 1"))
                        .map(tool -> String.format("%.0f", tool.getTool().getToolLife() - tool.getToolLifeUsed().longValue()))
                        .orElse(null))
                .tool2Balance(Optional.ofNullable(toolMap.get("Station 2"))
                        .map(tool -> String.format("%.0f", tool.getTool().getToolLife() - tool.getToolLifeUsed().longValue()))
                        .orElse(null))
                .tool3Balance(Optional.ofNullable(toolMap.get("Station 3"))
                        .map(tool -> String.format("%.0f", tool.getTool().getToolLife() - tool.getToolLifeUsed().longValue()))
                        .orElse(null))
                .tool4Balance(Optional.ofNullable(toolMap.get("Station 4"))
                        .map(tool -> String.format("%.0f", tool.getTool().getToolLife() - tool.getToolLifeUsed().longValue()))
                        .orElse(null))
                .ngCount(String.valueOf(currentPlanning.getRejection().longValue()))
                .operatorName(Optional.ofNullable(currentShiftEntry)
                        .flatMap(se -> Optional.ofNullable(se.getBoltForgingQuality())
                                .map(bfq -> bfq.getOperator().getFullName()))
                        .orElse(null))
                .inspectorName(Optional.ofNullable(currentShiftEntry)
                        .flatMap(se -> Optional.ofNullable(se.getBoltForgingQuality())
                                .map(bfq -> bfq.getInspector().getFullName()))
                        .orElse(null))
                .availability(String.valueOf(
                        Optional.ofNullable(currentShiftEntry).map(se -> se.getAvailability().longValue()).orElse(0L)))
                .performance(String.valueOf(
                        Optional.ofNullable(currentShiftEntry).map(se -> se.getPerformance().longValue()).orElse(0L)))
                .perHourProduction(String.valueOf(
                        Optional.ofNullable(currentShiftEntry).map(se -> se.getProduction() * 60 / ProductionPlanService.getTotalShiftRunningTime(currentShift)).map(Double::longValue)
                                .orElse(0L)))
                .quality(String.valueOf(
                        Optional.ofNullable(currentShiftEntry).map(se -> se.getQuality().longValue()).orElse(0L)))
                .oee(String.valueOf(
                        Optional.ofNullable(currentShiftEntry).map(se -> se.getOee().longValue()).orElse(0L)))
                .speed(String.valueOf(
                        Optional.ofNullable(currentShiftEntry).map(se -> se.getProduction() / ProductionPlanService.getTotalShiftRunningTime(currentShift))
                                .map(Double::longValue)
                                .orElse(0L)))
                .dayProduction(String.format("%.0f", dayProduction))
                .wireBalanceQuantity(String.format("%.3f", (wireBalanceQuantity < 0)?0.0:wireBalanceQuantity / 1000))
                .build();
    }
}

package com.lanvirix.pooja_forge.modules.shift.repo;

import com.lanvirix.data.repos.BaseRepository;
import com.lanvirix.data.repos.ReaderRepository;
import com.lanvirix.pooja_forge.modules.shift.model.Shift;

import java.time.LocalTime;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ShiftRepository extends BaseRepository<Shift, UUID>, ReaderRepository<Shift> {

    /**
     * Times are compared as time of day only. For an overnight shift such as 22:00–06:00, 23:00
     * matches the second clause and 02:00 the third. Returns null when nothing matches and throws
     * when more than one shift matches.
     */
    @Query("SELECT s FROM Shift s WHERE " +
            "(:currentDateTime BETWEEN s.startTime AND s.endTime AND s.spanToNextDay = false) OR " +
            "(:currentDateTime >= s.startTime AND s.spanToNextDay = true) OR " +
            "(:currentDateTime <= s.endTime AND s.spanToNextDay = true AND s.startTime > s.endTime)")
    Shift findShiftByCurrentDateTime(@Param("currentDateTime") LocalTime currentDateTime);


    /**
     * Picks the shift whose end time is the latest strictly before the given time, wrapping past
     * midnight. With ends at 06:00, 14:00 and 22:00, a call at 15:00 gives the 14:00 shift and one
     * at 05:00 the 22:00 shift of the evening before.
     */
    @Query("SELECT s FROM Shift s WHERE s.endTime = COALESCE((SELECT MAX(s2.endTime) FROM Shift s2 WHERE s2.endTime < :currentDateTime), (SELECT MAX(s3.endTime) FROM Shift s3))")
    Shift findPreviousShift(@Param("currentDateTime") LocalTime currentDateTime);
}

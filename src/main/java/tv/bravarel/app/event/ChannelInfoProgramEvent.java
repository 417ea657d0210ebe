/*
 * Event that copies an outer list of program lists; the inner lists are shared, not copied.
 */
package tv.bravarel.app.event;

import java.util.ArrayList;
import java.util.List;

import tv.bravarel.app.db.entity.Program;

public class ChannelInfoProgramEvent {
    public List<List<Program>> program = new ArrayList<>();

    public ChannelInfoProgramEvent(List<List<Program>> program) {
        this.program.addAll(program);
    }
}

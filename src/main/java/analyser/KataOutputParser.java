/*
 * Turns kata-analyze or lz-analyze text output into candidate moves and ownership values. start
 * arms it for one colour, parse fills moves while it is armed, and stop disarms it. Step listeners
 * hear onReset on start, onOpen on stop, and onClose after each line that changed the results.
 */
package analyser;

import app.gtp.EngineOutputListener;
import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KataOutputParser implements EngineOutputListener {

    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList moves = new CopyOnWriteArrayList();
    /**
     * Tag written into every parsed move; it is set by start.
     */
    public byte color = 1;
    /**
     * 0 means idle and 1 means parsing; it is volatile because parse and start/stop may run on
     * different threads.
     */
    public volatile int state = 0;
    public String lastLine;
    public String[] ownership;

    /**
     * Gives callers a snapshot that later clears by parse cannot change.
     */
    public final ArrayList copyMoves() {
        return new ArrayList(this.moves);
    }

    public final void start(byte color) {
        // The guard makes a repeated start leave the current results and colour untouched.
        if(this.state != 1) {
            this.moves.clear();
            this.ownership = null;
            this.color = color;
            this.state = 1;
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                AnalysisStepListener listener = (AnalysisStepListener) iterator.next();
                listener.onReset();
            }

        }
    }

    public final void stop() {
        if(this.state != 0) {
            this.state = 0;
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                AnalysisStepListener listener = (AnalysisStepListener) iterator.next();
                listener.onOpen();
            }

        }
    }

    @Override
    public void parse(String line) {
        if(this.state == 1) {
            boolean updated = false;
            if (line.startsWith("info ")) {
                // 数据
                this.moves.clear();
                // Example: "info move a visits 5 info move b visits 3 ownership 0.1 -0.2" yields
                // two chunks, "move a visits 5" and "move b visits 3"; the ownership tail is cut
                // off first.
                String[] infos = line.substring(5).split(" ownership ")[0].split(" info ");
                int count = infos.length;

                for (int index = 0; index < count; ++index) {
                    // 解析一个点
                    LeelaAnalyseMove move = LeelaAnalyseMove.parse(infos[index]);
                    // Entries without an order are numbered by their position in the line,
                    // starting at 1.
                    if (move != null) {
                        if (move.mOrder == 0) {
                            move.mOrder = index + 1;
                        }
                        // 只保留有访问量或LCB的点
                        if (move.mPlayouts > 1 || move.mLcb != 0.0F) {
                            move.mColor = this.color;
                            this.moves.add(move);
                            updated = true;
                        }
                    }
                }

                // Everything after the ownership marker is split on spaces into one string per
                // board point, left unparsed.
                String[] ownershipParts = line.split("ownership ");
                if(ownershipParts.length > 1) {
                    this.ownership = ownershipParts[1].split(" ");
                }
            } else if(line.contains("I resign.")) {
                // 认输
                AnalyseMove resignMove = new LeelaAnalyseMove();
                resignMove.mCoordinate = "resign";
                resignMove.mPlayouts = Integer.MAX_VALUE;
                resignMove.mColor = this.color;
                resignMove.mValue = 0.0F;
                this.moves.clear();
                this.moves.add(resignMove);
                updated = true;
            } else if(line.contains("I pass.")) {
                AnalyseMove passMove = new LeelaAnalyseMove();
                passMove.mCoordinate = "pass";
                passMove.mPlayouts = Integer.MAX_VALUE;
                passMove.mColor = this.color;
                passMove.mValue = 0.5F;
                this.moves.clear();
                this.moves.add(passMove);
                updated = true;
            }

            if(updated) {
                // lastLine and the onClose callback change only when the move list was actually
                // rebuilt.
                this.lastLine = line;
                Iterator iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    AnalysisStepListener listener = (AnalysisStepListener) iterator.next();
                    listener.onClose();
                }
            }

        }
    }
}

/*
 * Turns engine results stored on a game into per-move statistics. analyse parses each collected
 * node's game-name text into candidate moves, keeps the top ones, and stores a BoardAnalysis per
 * node in nodeResults. Along the way it counts, per color, how often the played move was the first
 * or a top-three choice and adds up win-rate and area losses. It grades moves from 1 to 6 through
 * recordMistake and recordCandidateMistake, which keep the first grade per node in nodeLevels, and
 * a final pass tallies those grades into each color's PerformanceStats.
 */
package app.hawkeye;

import android.graphics.Point;
import android.util.ArrayMap;

import app.game.SgfGame;
import app.game.SgfNode;
import app.game.SgfNode2;
import app.sort.SortComparator;
import app.util.AppUtils;

import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class GameAnalyser {
    /**
     * Keyed by the collected node, with the SgfGame itself standing for the root. Every collected
     * node gets an entry, even without parsed candidates.
     */
    public final ArrayMap<SgfNode, BoardAnalysis> nodeResults;
    public final ArrayList<MoveMistake> blackMistakes;
    public final ArrayList<MoveMistake> whiteMistakes;
    /**
     * Grade 1 to 6 per node; the first grade written for a node stays, and later ones are ignored.
     */
    public final ArrayMap<SgfNode2, Integer> nodeLevels;
    public SgfGame rootNode;
    public int boardSize;
    public PerformanceStats blackPerformance;
    public PerformanceStats whitePerformance;
    public int blackMoveCount;
    public int whiteMoveCount;
    public int blackTopThreeCount;
    public int whiteTopThreeCount;
    public int blackBestCount;
    public int whiteBestCount;
    public float blackValueLoss;
    public float whiteValueLoss;
    public float blackAreaLoss;
    public float whiteAreaLoss;
    public float blackAvgValueLoss;
    public float whiteAvgValueLoss;
    public float blackAvgAreaLoss;
    public float whiteAvgAreaLoss;

    public GameAnalyser() {
        nodeResults = new ArrayMap<>();
        blackMistakes = new ArrayList<>();
        whiteMistakes = new ArrayList<>();
        nodeLevels = new ArrayMap<>();
        blackPerformance = new PerformanceStats();
        whitePerformance = new PerformanceStats();
        blackMoveCount = 0;
        whiteMoveCount = 0;
        blackTopThreeCount = 0;
        whiteTopThreeCount = 0;
        blackBestCount = 0;
        whiteBestCount = 0;
        blackValueLoss = 0.0f;
        whiteValueLoss = 0.0f;
        blackAreaLoss = 0.0f;
        whiteAreaLoss = 0.0f;
        blackAvgValueLoss = 0.0f;
        whiteAvgValueLoss = 0.0f;
        blackAvgAreaLoss = 0.0f;
        whiteAvgAreaLoss = 0.0f;
    }

    public final float getBlackTopThreeRate() {
        // Float division: this returns NaN when no black move has been counted.
        return blackTopThreeCount * 1.0f / blackMoveCount;
    }

    public final float getWhiteTopThreeRate() {
        return whiteTopThreeCount * 1.0f / whiteMoveCount;
    }

    // Scales an area threshold by search depth and, late in the game, lowers it
    public static float areaThreshold(float value, int playouts, int moveNumber) {
        // moveNumber receives the node index from analyse. Example: a value of 2.0 with 50
        // playouts gives 2.5 at index 100 and 1.25 at index 200.
        if (moveNumber > 180) {
            if (playouts <= 20) {
                return 3.0f * value / 4.0f;
            } else if (playouts <= 80) {
                return 5.0f * value / 8.0f;
            } else {
                return value / 2.0f;
            }
        } else if (playouts <= 20) {
            return 3.0f * value / 2.0f;
        } else if (playouts <= 80) {
            return 5.0f * value / 4.0f;
        } else {
            return value;
        }
    }

    // Scales a win-rate threshold up when few playouts back the estimate
    public static float valueThreshold(float value, int playouts) {
        // Example: 0.025 becomes 0.0375 at 20 or fewer playouts and 0.03125 at 21 to 80, and stays
        // 0.025 above 80.
        if (playouts <= 20) {
            return 3.0f * value / 2.0f;
        } else if (playouts <= 80) {
            return 5.0f * value / 4.0f;
        } else {
            return value;
        }
    }

    /**
     * Nodes whose game name does not start with "info " still get a BoardAnalysis, with no moves
     * and bestIndex -1, but add nothing to the counters.
     */
    public final void analyse(SgfGame rootNode) {
        this.rootNode = rootNode;
        this.boardSize = rootNode.getBoardSize();
        nodeResults.clear();
        blackMistakes.clear();
        whiteMistakes.clear();
        nodeLevels.clear();
        // The stats objects are replaced, not cleared, so references taken from an earlier call
        // keep their old counts.
        blackPerformance = new PerformanceStats();
        whitePerformance = new PerformanceStats();
        blackMoveCount = 0;
        whiteMoveCount = 0;
        blackTopThreeCount = 0;
        whiteTopThreeCount = 0;
        blackBestCount = 0;
        whiteBestCount = 0;
        blackValueLoss = 0.0f;
        whiteValueLoss = 0.0f;
        blackAreaLoss = 0.0f;
        whiteAreaLoss = 0.0f;
        blackAvgValueLoss = 0.0f;
        whiteAvgValueLoss = 0.0f;
        blackAvgAreaLoss = 0.0f;
        whiteAvgAreaLoss = 0.0f;

        // Index 0 is the SgfGame standing for the root position. Nodes with neither a move nor
        // setup are skipped, so indexes count collected nodes only.
        ArrayList<SgfNode> nodes = new ArrayList<>();
        nodes.add(this.rootNode);
        SgfNode2 current = this.rootNode.root.getNext();

        while (current != null) {
            if (current.hasMove() || current.hasSetup()) {
                nodes.add(current);
            }
            current = current.getNext();
        }

        // Best candidate of the previous collected node, used to judge the move that led here.
        LeelaAnalyseMove previousBest = null;

        for (int nodeIndex = 0; nodeIndex < nodes.size(); nodeIndex++) {
            SgfNode node = nodes.get(nodeIndex);
            int size = this.boardSize * this.boardSize;
            float[] policies = new float[size];
            float[] values = new float[size];
            float[] areas = new float[size];
            int[] playouts = new int[size];
            int[] orders = new int[size];

            // -1 marks points without a candidate in values and areas; policies, playouts and
            // orders stay 0.
            for (int i = 0; i < this.boardSize * this.boardSize; i++) {
                values[i] = -1.0f;
                areas[i] = -1.0f;
            }

            // The played move is the move of the next collected node. The last node has none, so
            // its empty coordinate matches no candidate.
            SgfNode nextMove = nodeIndex < nodes.size() - 1 ? nodes.get(nodeIndex + 1) : null;
            String playedMoveCoordinate = nextMove instanceof SgfNode2 ?
                    AppUtils.formatMoveFromArray(((SgfNode2) nextMove).getMove(), this.boardSize) : "";

            String info = node.getGameName();
            ArrayList<AnalyseMove> allMoves = new ArrayList<>();

            // The text holds candidates joined by " info ". Example: "info A info B" loses its
            // first five characters to become "A info B", which splits into "A" and "B", each
            // parsed on its own. Parts without a coordinate are dropped.
            if (info != null && info.startsWith("info ")) {
                String cmd = info.substring(5);
                String[] parts = cmd.split(" info ");

                for (String part : parts) {
                    AnalyseMove move = LeelaAnalyseMove.parse(part);
                    if (move != null && move.mCoordinate != null) {
                        // Candidates get the color of the side to move: 1 at the root and after a
                        // white move, -1 otherwise.
                        if (node instanceof SgfGame) {
                            move.mColor = 1;
                        } else if (node instanceof SgfNode2) {
                            if (((SgfNode2) node).isWhite()) {
                                move.mColor = 1;
                            } else {
                                move.mColor = -1;
                            }
                        }
                        allMoves.add(move);
                    }
                }
            }

            // At least three candidates are kept even if fewer alternatives are configured, and
            // topMoves is a view over the sorted list.
            Collections.sort(allMoves, new SortComparator(2));
            int topCount = Math.max(3, com.bumptech.glide.AppHelper.getAlternativeCount());
            int actualCount = Math.min(topCount, allMoves.size());
            List<AnalyseMove> topMoves = allMoves.subList(0, actualCount);

            LeelaAnalyseMove bestMoveInNode = null;
            LeelaAnalyseMove playedMove = null;
            int bestMoveIndex = -1;
            int bestOrder = Integer.MAX_VALUE;

            for (int i = 0; i < topMoves.size(); i++) {
                LeelaAnalyseMove move = (LeelaAnalyseMove) topMoves.get(i);
                String coordinate = move.mCoordinate;
                Point point = AppUtils.parseMove(this.boardSize, coordinate);
                int x = point.x;
                int y = point.y;
                int index = y * this.boardSize + x;

                // Candidates whose index falls outside 0 to boardSize squared minus 1 are left out
                // of the arrays but still count as best or played move.
                if (index >= 0 && index < this.boardSize * this.boardSize) {
                    policies[index] = move.mPolicy;
                    values[index] = move.mValue;
                    areas[index] = move.mAreas;
                    playouts[index] = move.mPlayouts;
                    orders[index] = move.mOrder;
                }

                // The best candidate is the one with the lowest mOrder; on a tie, the earlier one
                // in sorted order stays.
                if (move.mOrder < bestOrder) {
                    bestOrder = move.mOrder;
                    bestMoveInNode = move;
                    bestMoveIndex = index;
                }

                if (playedMoveCoordinate.equals(move.mCoordinate)) {
                    playedMove = move;
                }
            }

            BoardAnalysis analysis = new BoardAnalysis();
            analysis.policies = new float[1];
            analysis.values = new float[1];
            analysis.areas = new float[1];
            analysis.playouts = new int[1];
            analysis.orders = new int[1];
            analysis.bestIndex = -1;
            analysis.blackTopThreeRate = 0.0f;
            analysis.whiteTopThreeRate = 0.0f;
            analysis.blackFirstRate = 0.0f;
            analysis.whiteFirstRate = 0.0f;
            analysis.blackInTopThree = false;
            analysis.whiteInTopThree = false;
            analysis.blackIsBest = false;
            analysis.whiteIsBest = false;
            analysis.moves = new ArrayList<>();
            analysis.moves.addAll(topMoves);
            analysis.policies = policies;
            analysis.values = values;
            analysis.areas = areas;
            analysis.playouts = playouts;
            analysis.orders = orders;
            analysis.bestIndex = bestMoveIndex;

            // All counting and grading needs at least one parsed candidate, and move counts follow
            // the color of the side to move.
            if (bestMoveInNode != null) {
                if (bestMoveInNode.isBlack()) {
                    blackMoveCount++;
                } else if (bestMoveInNode.isWhite()) {
                    whiteMoveCount++;
                }

                // When the played move is a candidate other than the best, its loss is played
                // minus best from the same position, negative when the played move is worse.
                if (playedMove != null && bestMoveInNode != playedMove) {
                    float valueDiff = playedMove.mValue - bestMoveInNode.mValue;
                    float areaDiff = playedMove.mAreas - bestMoveInNode.mAreas;

                    if (bestMoveInNode.isBlack()) {
                        blackValueLoss += valueDiff;
                        blackAreaLoss += areaDiff;
                    } else {
                        whiteValueLoss += valueDiff;
                        whiteAreaLoss += areaDiff;
                    }
                } else if (previousBest != null) {
                    float valueDiff = 1.0f - bestMoveInNode.mValue - previousBest.mValue;
                    float areaDiff = -bestMoveInNode.mAreas - previousBest.mAreas;

                    if (bestMoveInNode.isWhite()) {
                        blackValueLoss += valueDiff;
                        blackAreaLoss += areaDiff;
                    } else {
                        whiteValueLoss += valueDiff;
                        whiteAreaLoss += areaDiff;
                    }
                }

                // Averages are negated sums over the running move counts, so a loss shows as a
                // positive number. They are recomputed at every node and end with the game's
                // totals.
                if (blackMoveCount != 0) {
                    blackAvgValueLoss = -blackValueLoss / blackMoveCount;
                    blackAvgAreaLoss = -blackAreaLoss / blackMoveCount;
                }

                if (whiteMoveCount != 0) {
                    whiteAvgValueLoss = -whiteValueLoss / whiteMoveCount;
                    whiteAvgAreaLoss = -whiteAreaLoss / whiteMoveCount;
                }

                if (playedMove != null) {
                    if (playedMove.isBlack()) {
                        // An order of 1 or lower counts as the engine's first choice.
                        if (playedMove.mOrder <= 1) {
                            blackBestCount++;
                            analysis.blackIsBest = true;
                        }

                        if (playedMove.mOrder <= 3) {
                            // Order 2 or 3 counts as top three only with more than a third of the
                            // best move's playouts, by integer division. Example: a best move with
                            // 300 playouts needs more than 100.
                            if (playedMove.mOrder == 1 || playedMove.mPlayouts > bestMoveInNode.mPlayouts / 3) {
                                blackTopThreeCount++;
                                analysis.blackInTopThree = true;
                            }
                        }
                    } else if (playedMove.isWhite()) {
                        if (playedMove.mOrder <= 1) {
                            whiteBestCount++;
                            analysis.whiteIsBest = true;
                        }

                        if (playedMove.mOrder <= 3) {
                            if (playedMove.mOrder == 1 || playedMove.mPlayouts > bestMoveInNode.mPlayouts / 3) {
                                whiteTopThreeCount++;
                                analysis.whiteInTopThree = true;
                            }
                        }
                    }
                }

                // The rates stored on each BoardAnalysis are running values up to this node, not
                // whole-game rates.
                if (blackMoveCount != 0) {
                    analysis.blackTopThreeRate = blackTopThreeCount * 1.0f / blackMoveCount;
                    analysis.blackFirstRate = blackBestCount * 1.0f / blackMoveCount;
                }

                if (whiteMoveCount != 0) {
                    analysis.whiteTopThreeRate = whiteTopThreeCount * 1.0f / whiteMoveCount;
                    analysis.whiteFirstRate = whiteBestCount * 1.0f / whiteMoveCount;
                }

                // Grade the played move from 1 (best) to 6 (worst) by its win-rate and area loss
                if (playedMove != null) {
                    float diff = bestMoveInNode.mValue - playedMove.mValue;
                    float japa = bestMoveInNode.mAreas - playedMove.mAreas;

                    // Each tier tests the win-rate loss diff and area loss japa against bounds
                    // widened by valueThreshold and areaThreshold. A move lands in the first tier
                    // where diff is under the first value bound, japa is under the last area
                    // bound, and the two are not both at the larger middle pair. Example: with 100
                    // playouts at index 50, diff 0.03 and japa 0.5 fail tier 2 (0.03 ≥ 0.025) and
                    // land in tier 3 (0.03 < 0.05 and 0.5 < 2.0).
                    if (!(diff >= valueThreshold(0.025f, playedMove.mPlayouts)) &&
                            (!(japa >= areaThreshold(2.0f, playedMove.mPlayouts, nodeIndex)) ||
                                    !(diff >= valueThreshold(0.0375f, playedMove.mPlayouts))) &&
                            !(japa >= areaThreshold(1.0f, playedMove.mPlayouts, nodeIndex))) {
                        // Within the lowest tier, an order of 1 or lower gets grade 1 and any
                        // other order grade 2.
                        if (playedMove.mOrder > 1) {
                            recordMistake(node, 2, playedMove, diff, japa);
                        } else {
                            recordMistake(node, 1, playedMove, diff, japa);
                        }
                    } else if (!(diff >= valueThreshold(0.05f, playedMove.mPlayouts)) &&
                            (!(japa >= areaThreshold(3.0f, playedMove.mPlayouts, nodeIndex)) ||
                                    !(diff >= valueThreshold(0.075f, playedMove.mPlayouts))) &&
                            !(japa >= areaThreshold(2.0f, playedMove.mPlayouts, nodeIndex))) {
                        recordMistake(node, 3, playedMove, diff, japa);
                    } else if (!(diff >= valueThreshold(0.1f, playedMove.mPlayouts)) &&
                            (!(japa >= areaThreshold(4.0f, playedMove.mPlayouts, nodeIndex)) ||
                                    !(diff >= valueThreshold(0.15f, playedMove.mPlayouts))) &&
                            !(japa >= areaThreshold(3.0f, playedMove.mPlayouts, nodeIndex))) {
                        recordMistake(node, 4, playedMove, diff, japa);
                    } else if (!(diff >= valueThreshold(0.2f, playedMove.mPlayouts)) &&
                            (!(japa >= areaThreshold(5.0f, playedMove.mPlayouts, nodeIndex)) ||
                                    !(diff >= valueThreshold(0.3f, playedMove.mPlayouts))) &&
                            !(japa >= areaThreshold(4.0f, playedMove.mPlayouts, nodeIndex))) {
                        recordMistake(node, 5, playedMove, diff, japa);
                    } else {
                        recordMistake(node, 6, playedMove, diff, japa);
                    }
                }

                // Grade the move leading here by comparing the previous best line with this position
                if (previousBest != null) {
                    // Both sides are seen from the previous mover: diff is the previous best value
                    // minus 1 minus this best value, and japa is the previous area plus this best
                    // area. This node's best playouts scale the bounds. Example: 0.60 and 0.45
                    // give diff 0.05.
                    float diff = previousBest.mValue - (1.0f - bestMoveInNode.mValue);
                    float japa = previousBest.mAreas - (-bestMoveInNode.mAreas);

                    if (!(diff >= valueThreshold(0.025f, bestMoveInNode.mPlayouts)) &&
                            (!(japa >= areaThreshold(2.0f, bestMoveInNode.mPlayouts, nodeIndex)) ||
                                    !(diff >= valueThreshold(0.0375f, bestMoveInNode.mPlayouts))) &&
                            !(japa >= areaThreshold(1.0f, bestMoveInNode.mPlayouts, nodeIndex))) {
                        // This grading has no grade 1; it starts at 2 and is keyed on this node
                        // itself.
                        recordCandidateMistake(node, 2, previousBest, diff, japa);
                    } else if (!(diff >= valueThreshold(0.05f, bestMoveInNode.mPlayouts)) &&
                            (!(japa >= areaThreshold(3.0f, bestMoveInNode.mPlayouts, nodeIndex)) ||
                                    !(diff >= valueThreshold(0.075f, bestMoveInNode.mPlayouts))) &&
                            !(japa >= areaThreshold(2.0f, bestMoveInNode.mPlayouts, nodeIndex))) {
                        recordCandidateMistake(node, 3, previousBest, diff, japa);
                    } else if (!(diff >= valueThreshold(0.1f, bestMoveInNode.mPlayouts)) &&
                            (!(japa >= areaThreshold(4.0f, bestMoveInNode.mPlayouts, nodeIndex)) ||
                                    !(diff >= valueThreshold(0.15f, bestMoveInNode.mPlayouts))) &&
                            !(japa >= areaThreshold(3.0f, bestMoveInNode.mPlayouts, nodeIndex))) {
                        recordCandidateMistake(node, 4, previousBest, diff, japa);
                    } else if (!(diff >= valueThreshold(0.2f, bestMoveInNode.mPlayouts)) &&
                            (!(japa >= areaThreshold(5.0f, bestMoveInNode.mPlayouts, nodeIndex)) ||
                                    !(diff >= valueThreshold(0.3f, bestMoveInNode.mPlayouts))) &&
                            !(japa >= areaThreshold(4.0f, bestMoveInNode.mPlayouts, nodeIndex))) {
                        recordCandidateMistake(node, 5, previousBest, diff, japa);
                    } else {
                        recordCandidateMistake(node, 6, previousBest, diff, japa);
                    }
                }
            }

            // The entry is stored even when no candidate was parsed. previousBest then becomes
            // null, so the next node skips the position comparison.
            nodeResults.put(node, analysis);
            previousBest = bestMoveInNode;
        }

        // Grades are counted by the color of the key node's own move, and nodes that are neither
        // black nor white are not counted.
        for (Map.Entry<SgfNode2, Integer> entry : nodeLevels.entrySet()) {
            SgfNode2 nodeKey = entry.getKey();
            int levelValue = entry.getValue();

            if (nodeKey.isBlack()) {
                switch (levelValue) {
                    case 1:
                        blackPerformance.firstCount++;
                        break;
                    case 2:
                        blackPerformance.secondCount++;
                        break;
                    case 3:
                        blackPerformance.thirdCount++;
                        break;
                    case 4:
                        blackPerformance.fourthCount++;
                        break;
                    case 5:
                        blackPerformance.fifthCount++;
                        break;
                    case 6:
                        blackPerformance.sixthCount++;
                        break;
                }
            } else if (nodeKey.isWhite()) {
                switch (levelValue) {
                    case 1:
                        whitePerformance.firstCount++;
                        break;
                    case 2:
                        whitePerformance.secondCount++;
                        break;
                    case 3:
                        whitePerformance.thirdCount++;
                        break;
                    case 4:
                        whitePerformance.fourthCount++;
                        break;
                    case 5:
                        whitePerformance.fifthCount++;
                        break;
                    case 6:
                        whitePerformance.sixthCount++;
                        break;
                }
            }
        }
    }

    /**
     * Keys the grade on the node after the analysed one, or on the root's first child for the
     * SgfGame entry. A grade already stored for that key is kept, so when the key is the next
     * collected node, this grade wins over the one recordCandidateMistake gives it in the
     * following iteration.
     */
    public final void recordMistake(SgfNode node, int level, LeelaAnalyseMove move, float diff, float japa) {
        SgfNode2 keyNode = null;
        if (node instanceof SgfNode2) {
            keyNode = ((SgfNode2) node).getNext();
        } else if (node instanceof SgfGame) {
            keyNode = ((SgfGame) node).root.getNext();
        }

        if (keyNode != null && !nodeLevels.containsKey(keyNode)) {
            nodeLevels.put(keyNode, level);

            // Only grades of 4 and up become MoveMistakes. Losses are stored negated, so diff 0.12
            // gives valueLoss -0.12, and node stays null for the root entry.
            if (level >= 4) {
                MoveMistake mistake = new MoveMistake();
                mistake.color = move.mColor;
                mistake.coordinate = move.mCoordinate;
                mistake.moveNumber = keyNode.moveNumber;
                if (node instanceof SgfNode2) {
                    mistake.node = (SgfNode2) node;
                }
                mistake.valueLoss = -diff;
                mistake.areaLoss = -japa;
                mistake.level = level;

                // Color 1 goes to the black list and -1 to the white list, and any other color is
                // dropped. contains relies on MoveMistake.equals to skip repeats.
                if (mistake.color == 1) {
                    if (!blackMistakes.contains(mistake)) {
                        blackMistakes.add(mistake);
                    }
                } else if (mistake.color == -1) {
                    if (!whiteMistakes.contains(mistake)) {
                        whiteMistakes.add(mistake);
                    }
                }
            }
        }
    }

    /**
     * Unlike recordMistake, the key is the analysed node itself and the coordinate comes from that
     * node's own move. The root SgfGame entry is never graded here, and the color is that of the
     * previous best candidate.
     */
    public final void recordCandidateMistake(SgfNode node, int level, LeelaAnalyseMove move, float diff, float japa) {
        if (node instanceof SgfNode2) {
            SgfNode2 keyNode = (SgfNode2) node;

            if (!nodeLevels.containsKey(keyNode)) {
                nodeLevels.put(keyNode, level);

                if (level >= 4) {
                    MoveMistake mistake = new MoveMistake();
                    mistake.color = move.mColor;
                    mistake.coordinate = AppUtils.formatMoveFromArray(keyNode.getMove(), this.boardSize);
                    mistake.moveNumber = keyNode.moveNumber;
                    mistake.node = keyNode.getMoveNode();
                    mistake.valueLoss = -diff;
                    mistake.areaLoss = -japa;
                    mistake.level = level;

                    if (mistake.color == 1) {
                        if (!blackMistakes.contains(mistake)) {
                            blackMistakes.add(mistake);
                        }
                    } else if (mistake.color == -1) {
                        if (!whiteMistakes.contains(mistake)) {
                            whiteMistakes.add(mistake);
                        }
                    }
                }
            }
        }
    }
}

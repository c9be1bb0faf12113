/*
 * Holds a Go position and applies the rules for capture, suicide and single-stone ko. The position
 * is kept as chains of connected stones, a map from each occupied point to its chain, a move
 * history with an undo cursor, and prisoner counts. placeStone and undoMove change the board,
 * rebuilding chains through addStone and giving liberties back through restoreLiberties.
 * shouldAvoid and the two ladder methods play only on clones, with one shared counter bounding the
 * recursion between attack and escape. Colors are 1 for black, -1 for white and 0 for empty.
 */
package game.go;

import android.graphics.Point;
import android.util.Log;

import app.client.CommonUtilsKt;
import app.forecast.AppUtils;
import app.util.ChainCollector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class Game implements Cloneable, Serializable
{

	/**
	 * Final and not deep-copied by clone, so a clone shares this object with its original.
	 */
	public final PositionHash positionHash = new PositionHash();
	/**
	 * When nonzero, currentColor returns it instead of alternating.
	 */
	public byte colorOverride = 0;
	public boolean blackFirst = true;
	public LinkedHashSet<Chain> chains;
	/**
	 * Every stone of every chain in chains is keyed here by its point to that chain; an absent key
	 * means the point is empty.
	 */
	public LinkedHashMap<Intersection, Chain> stoneChains;
	public MoveHistory history;
	/**
	 * prisonersOfBlack counts captured black stones and prisonersOfWhite captured white ones;
	 * updatePrisoners shows how both directions keep this.
	 */
	public int prisonersOfBlack;
	public int prisonersOfWhite;
	public final int boardSize;
	public final float komi;
	public final int handicap;

	public GameResult result;

	public Game(final float komi, final int boardSize, final int handicap)
	{
		chains = new LinkedHashSet<>();
		stoneChains = new LinkedHashMap<>();
		history = new MoveHistory();
		this.boardSize = boardSize;
		this.komi = komi;
		this.handicap = handicap;
		prisonersOfBlack = 0;
		prisonersOfWhite = 0;
	}

	/**
	 * Applies one move, returning false without changing the board for a ko retake or a suicide.
	 * opponentAtariChains is filled with the captured chains and then kept by reference in the new
	 * Move, so the caller should pass a fresh set. The ko test below also counts any chains
	 * already in that set.
	 */
	public boolean placeStone(final Stone stone, final HashSet<Chain> opponentAtariChains)
	{
		if (isKo(stone.intersection))
		{
			return false;
		}
		for (final Chain adjacentChain : adjacentChains(stone.intersection, AppUtils.invertColor(stone.color)))
		{
			// An opponent chain whose only liberty is this point is captured before the own-side
			// checks, so a capturing move later sees the emptied points as its liberties.
			if (adjacentChain.isAtari(stone.intersection))
			{
				opponentAtariChains.add(adjacentChain);
				final Set<Stone> capturedStones = adjacentChain.stones;
				// Credited under the captured chain's color, e.g. capturing three white stones
				// adds 3 to prisonersOfWhite.
				updatePrisoners(adjacentChain.color, capturedStones.size(), true);
				for (final Stone capturedStone : capturedStones)
				{
					stoneChains.remove(capturedStone.intersection);
					// Each emptied point becomes a liberty of the capturer's chains touching it.
					// The new stone is not placed yet and gets its own liberties from
					// emptyNeighbors in addStone.
					restoreLiberties(capturedStone);
				}
				chains.remove(adjacentChain);
			}
		}
		// a lone stone with a single liberty that captured a single stone leaves a ko point
		final Set<Chain> ownChains = adjacentChains(stone.intersection, stone.color);
		// Counted after captures. So when exactly one single-stone chain was taken and the new
		// stone has no friendly neighbor, a lone liberty can only be the captured point itself.
		final Set<Intersection> liberties = emptyNeighbors(stone.intersection);
		final int capturedIntersection;
		Chain capturedChain;
		if (ownChains.isEmpty() && liberties.size() == 1 && opponentAtariChains.size() == 1
			&& (capturedChain = opponentAtariChains.iterator().next()).stones.size() == 1)
		{
			final Point capturedPoint = capturedChain.stones.iterator().next().intersection;
			// The point is packed as y * boardSize + x and unpacked below, e.g. (3,4) on 19 gives
			// 79, then 79 % 19 = 3 and 79 / 19 = 4.
			capturedIntersection = capturedPoint.y * boardSize + capturedPoint.x;
		}
		else
		{
			capturedIntersection = -1;
		}
		// Also true when there is no friendly neighbor. Together with no empty neighbor it marks
		// suicide. Any capture empties a neighbor, so this can only reject a non-capturing move,
		// before any state has changed.
		boolean allInAtari = true;
		for (final Chain chain : adjacentChains(stone.intersection, stone.color))
		{
			if (!chain.isAtari(stone.intersection))
			{
				allInAtari = false;
				break;
			}
		}
		if (allInAtari && emptyNeighbors(stone.intersection).size() == 0)
		{
			// suicide
			return false;
		}
		// a pass only enters the history
		if (!AppUtils.isNone(stone.intersection))
			addStone(stone);
		// history.add writes at the cursor, so after an undo this replaces the stored move in that
		// slot.
		final Move move = new Move(stone, opponentAtariChains);
		if (capturedIntersection != -1)
		{
			move.koPoint = new Intersection(capturedIntersection % boardSize, capturedIntersection / boardSize);
			// ko vertex
		}
		history.add(move);
		return true;
	}

	/**
	 * Gives the stone's point back as a liberty to the opposite-color chains touching it; callers
	 * run this when that point is being emptied.
	 */
	public void restoreLiberties(final Stone stone)
	{
		for (final Chain chain : adjacentChains(stone.intersection, AppUtils.invertColor(stone.color)))
		{
			chain.liberties.add(stone.intersection);
		}
	}

	/**
	 * Deep copy used by the search methods. chainMap pairs each live chain with its clone, so
	 * stoneChains entries and the captured sets in history point at the same cloned objects. Chain
	 * keeps identity equality, so this map matches by object. Chains not found there, such as
	 * captured ones no longer in chains, get a separate clone at each reference.
	 */
	@Override
	@SuppressWarnings("MethodDoesntCallSuperMethod")
	public Game clone() throws CloneNotSupportedException
	{
		final Game newGame = (Game) super.clone();
		newGame.chains = new LinkedHashSet<>();
		newGame.stoneChains = new LinkedHashMap<>();
		final LinkedHashMap<Chain, Chain> chainMap = new LinkedHashMap<>();
		for (final Chain chain : chains)
		{
			final Chain chainClone = chain.clone();
			chainMap.put(chain, chainClone);
			newGame.chains.add(chainClone);
		}
		for (final Map.Entry<Intersection, Chain> stoneChainEntry : stoneChains.entrySet())
		{
			final Chain chain = stoneChainEntry.getValue();
			Chain chainClone = chainMap.get(chain);
			if (chainClone == null)
			{
				chainClone = chain.clone();
			}
			newGame.stoneChains.put(stoneChainEntry.getKey().copy(), chainClone);
		}
		newGame.history = new MoveHistory();
		// Every stored move is copied, including those past the cursor left by undo. The cursor is
		// restored afterwards because add advanced it.
		for (final Move oldMove : history)
		{
			final LinkedHashSet<Chain> newCaptured = new LinkedHashSet<>();
			for (final Chain chain : oldMove.captured)
			{
				Chain chainClone = chainMap.get(chain);
				if (chainClone == null)
				{
					chainClone = chain.clone();
				}
				newCaptured.add(chainClone);
			}
			// The move's stone is cloned apart from the stones inside the cloned chains, so
			// undoMove matches them through point keys and Stone.equals rather than identity.
			final Move newMove = new Move(oldMove.stone.clone(), newCaptured);
			if (oldMove.koPoint != null)
			{
				newMove.koPoint = oldMove.koPoint.copy();
			}
			newGame.history.add(newMove);
		}
		newGame.history.index = history.index;
		if (result != null)
		{
			newGame.result = new GameResult(result.winner, result.score);
		}
		return newGame;
	}

	/**
	 * Only the stone at the given point leaves the board. The whole chain is unmapped, then every
	 * other member is re-added through addStone, which regroups them and may split them into
	 * several chains with fresh liberties. The argument's color is overwritten with the chain's.
	 * Returns that color, or 0 when the point is empty. History and prisoner counts are untouched.
	 */
	public byte removeChain(final Stone stone)
	{
		final Chain chain = stoneChains.get(stone.intersection);
		if (chain == null)
		{
			return 0;
		}
		stone.color = chain.color;
		restoreLiberties(stone);
		chains.remove(chain);
		for (final Stone stoneInChain : chain.stones)
		{
			stoneChains.remove(stoneInChain.intersection);
		}
		for (final Stone stoneInChain : chain.stones)
		{
			if (!stoneInChain.equals(stone))
			{
				addStone(stoneInChain);
			}
		}
		return chain.color;
	}

	public Chain chainAt(final Intersection intersection)
	{
		return stoneChains.get(intersection);
	}

	/**
	 * Chain does not override equals, so chains compare by identity. A clone, holding new Chain
	 * objects, equals its original only when both have no chains.
	 */
	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		final Game game = (Game) o;
		return boardSize == game.boardSize && Objects.equals(chains, game.chains);
	}

	/**
	* Color of stone at the input intersection at current state of a Game
	* 1 is black, -1 is white, 0 is empty
	*/
	public byte colorAt(final Intersection i) {
		final Chain chain = stoneChains.get(i);
		return chain == null ? 0 : chain.color;
	}

	/**
	 * Null before the first move and after every move has been undone.
	 */
	public Move lastMove() {
		return history.current();
	}

	/**
	* chains of the given color found around the stones of a chain
	*/
	public LinkedHashSet<Chain> neighboringChains(final Chain chain, final byte color) {
		final LinkedHashSet<Chain> chains = new LinkedHashSet<>();
		for (final Stone stone : chain.stones) {
			chains.addAll(adjacentStones(stone.intersection, color, 1));
		}
		return chains;
	}

	@Override
	public int hashCode() {
		final int result = chains != null ? chains.hashCode() : 0;
		return 31 * result + boardSize;
	}

	/**
	 * Mode 2 of NeighborCollector keeps only chains of the given color, gathered into a set so a
	 * chain touching the point on two sides appears once.
	 */
	public LinkedHashSet<Chain> adjacentChains(final Intersection v, final byte color) {
		return (LinkedHashSet<Chain>) (LinkedHashSet) CommonUtilsKt.collectNeighbors(
			new NeighborCollector(this, 2),
			v, color, boardSize, 1);
	}

	public LinkedHashSet<Chain> adjacentStones(final Intersection v, final byte color, final int depth) {
		return (LinkedHashSet<Chain>) (LinkedHashSet) CommonUtilsKt.collectNeighbors(
			new ChainCollector(depth, this),
			v, color, boardSize, 1);
	}

	/**
	 * Mode 3 falls to NeighborCollector's default case, which collects unoccupied neighboring
	 * points.
	 */
	public LinkedHashSet<Intersection> emptyNeighbors(final Intersection v) {
		return new LinkedHashSet<>(CommonUtilsKt.collectNeighbors(
			new NeighborCollector(this, 3), v,
			null, boardSize, 1));
	}

	/**
	* Color BLACK or WHITE that may be played next at the current state of a
	* Game.
	*/
	public byte currentColor() {
		if (colorOverride != 0)
			return colorOverride;

		// With no move yet, black starts only when there is no handicap and blackFirst is set,
		// e.g. handicap 2 gives -1. After that the color alternates from the last move, passes
		// included.
		final Move lastMove = lastMove();
		if (lastMove == null) {
			if (handicap == 0 && blackFirst) {
				return 1;
			}
			return -1;
		}
		return AppUtils.invertColor(lastMove.stone.color);
	}

	// all stones on board, with the last played stone marked
	public ArrayList<Stone> getStones()
	{
		final ArrayList<Stone> stones = new ArrayList<>();
		for (final Chain chain : chains)
		{
			stones.addAll(chain.stones);
		}
		final Move lastMove = lastMove();
		final Stone lastStone = lastMove == null ? null : lastMove.stone;
		// The flag is set on the chains' own Stone objects, so it stays on them until the next
		// call.
		for (final Stone stone : stones)
		{
			stone.marked = stone.equals(lastStone);
		}
		return stones;
	}

	/**
	 * The first touching same-color chain becomes the target, and every other one is folded into
	 * it and dropped from chains. The merged liberties then contain the stone's own point, which
	 * is removed before its empty neighbors are added. E.g. two black chains that each have
	 * liberty p merge into one that lacks p.
	 */
	public void addStone(final Stone stone)
	{
		Chain chain = null;
		for (final Chain adjacentChain : adjacentChains(stone.intersection, stone.color))
		{
			if (chain == null)
			{
				chain = adjacentChain;
				continue;
			}
			if (chain.color == adjacentChain.color)
			{
				/**
				 * add all the stones of the adjacent chain into current chain
				 */
				chain.stones.addAll(adjacentChain.stones);
				/**
				 * add all the liberties of the adjacent chain into current chain
				 */
				chain.liberties.addAll(adjacentChain.liberties);
				/**
				 * update each stone in the adjacent chain
				 */
				for (final Stone s : adjacentChain.stones)
				{
					/**
					 * each stone is assigned to exactly one chain
					 */
					stoneChains.put(s.intersection, chain);
				}
				/**
				 * remove the adjacent chain from the set of current chains
				 */
				chains.remove(adjacentChain);
				continue;
			}
			throw new IllegalArgumentException("Can not merge chain of color " + adjacentChain.color + " to chain of color " + chain.color);
		}
		if (chain == null)
		{
			chain = new Chain(stone.color);
			chains.add(chain);
		}
		final LinkedHashSet<Intersection> liberties = emptyNeighbors(stone.intersection);
		if (chain.color != stone.color)
		{
			throw new IllegalArgumentException("Can not add stone of color " + stone.color + " to chain of color " + chain.color);
		}
		chain.liberties.remove(stone.intersection);
		chain.liberties.addAll(liberties);
		chain.stones.add(stone);
		// The point stops being a liberty of every touching opponent chain. Captures are handled
		// by placeStone before this call; addStone itself never removes a chain.
		for (final Chain chain2 : adjacentChains(stone.intersection, AppUtils.invertColor(stone.color)))
		{
			chain2.liberties.remove(stone.intersection);
		}
		stoneChains.put(stone.intersection, chain);
	}

	/**
	 * history.isEmpty looks at stored size, not the cursor, so a board whose moves were all undone
	 * or cleared still counts as not empty.
	 */
	public boolean isEmptyBoard()
	{
		return history.isEmpty() && chains.isEmpty();
	}

	/**
	 * Only the current move's ko point blocks, so the ban lasts one turn: any next move, a pass
	 * included, replaces the current move.
	 */
	public boolean isKo(final Intersection intersection)
	{
		final Move moveKoCheck = history.current();
		if (moveKoCheck != null && moveKoCheck.koPoint != null && moveKoCheck.koPoint.equals(intersection))
		{
			return true;
		}
		return false;
	}

	/**
	 * Tries the stone on a clone against each opponent chain found by adjacentStones at depth 2.
	 * It returns false when there is no such chain, when a chain has at most three stones, or when
	 * no trial reply escapes after a long search. Leaving the loop, by break or because every
	 * placement failed, returns true. The opponentChain objects belong to this game, not the
	 * clone, so their stones and liberties reflect the position before the stone.
	 */
	public boolean shouldAvoid(final Stone stone)
	{
		final LinkedHashSet<Chain> opponentChains2Stones = adjacentStones(stone.intersection, AppUtils.invertColor(stone.color), 2);
		if (opponentChains2Stones.isEmpty())
		{
			return false;
		}
		try
		{
			final Game gameClone = this.clone();
			opponentLoop:
			for (final Chain opponentChain : opponentChains2Stones)
			{
				if (!gameClone.placeStone(stone, new LinkedHashSet<Chain>()))
				{
					continue;
				}
				final Chain ourNewChain = gameClone.chainAt(stone.intersection);
				// A new chain of three or more stones left in atari breaks out of the loop, which
				// marks the move to avoid.
				final boolean newChainInAtari = ourNewChain.liberties.size() == 1;
				if (newChainInAtari && ourNewChain.stones.size() > 2)
				{
					break;
				}
				if (opponentChain.stones.size() <= 3)
				{
					return false;
				}
				final LinkedHashSet<Chain> neighborChains = gameClone.neighboringChains(opponentChain, stone.color);
				int neighboringStones = 0;
				for (final Chain neighborChain : neighborChains)
				{
					neighboringStones += neighborChain.stones.size();
				}
				// More friendly stones around the opponent chain than it has stones also ends the
				// loop with true.
				if (neighboringStones > opponentChain.stones.size())
				{
					break;
				}
				final LinkedHashSet<Intersection> trialMoves = new LinkedHashSet<>();
				for (final Chain friendlyChain : neighborChains)
				{
					// Trial points are the first liberty of each friendly neighbor chain plus all
					// liberties of the opponent chain, in insertion order.
					trialMoves.add(friendlyChain.liberties.iterator().next());
				}
				trialMoves.addAll(opponentChain.liberties);
				for (final Intersection trialMove : trialMoves)
				{
					if (trialMove.equals(stone.intersection) || gameClone.isKo(trialMove))
					{
						continue;
					}
					final Stone trialStone = new Stone();
					trialStone.intersection = trialMove;
					trialStone.color = AppUtils.invertColor(stone.color);
					// counts the positions tried by the ladder search
					final AtomicInteger atomicInteger = new AtomicInteger(0);
					boolean escape = gameClone.ladderEscapeSucceeds(trialStone, opponentChain, atomicInteger);
					// An escape only counts when the search needed more than 16 positions. The
					// stone is then taken back from the clone, so the next opponent chain is tried
					// from the same position.
					if (escape && atomicInteger.get() > 16)
					{
						gameClone.undoMove();
						continue opponentLoop;
					}
				}
				return false;
			}
			return true;
		}
		catch (final CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Plays the attacker's stone on a clone and reports whether the target chain cannot escape,
	 * recursing into ladderEscapeSucceeds for each defender reply. atomicInteger is shared by the
	 * whole recursion and counts positions. Once count + 1 reaches 360, e.g. at count 359, nothing
	 * more is tried: this returns true and ladderEscapeSucceeds returns false, so an exhausted
	 * search counts against the escape.
	 */
	public boolean ladderAttackSucceeds(final Stone stone, final Chain opponentChain, final AtomicInteger atomicInteger)
	{
		if ((atomicInteger.get() + 1) < 360)
		{
			atomicInteger.incrementAndGet();
			final LinkedHashSet<Chain> opponentChains2Stones = new LinkedHashSet<>();
			opponentChains2Stones.add(opponentChain);
			if (opponentChains2Stones.isEmpty())
			{
				return false;
			}
			try
			{
				final Game gameClone = this.clone();
				opponentLoop:
				for (final Chain opponentChain2 : opponentChains2Stones)
				{
					if (!gameClone.placeStone(stone, new LinkedHashSet<Chain>()))
					{
						continue;
					}
					final Chain opponentsNewChain = gameClone.chainAt(stone.intersection);
					// The attacker's own new chain being in atari makes the attack fail.
					final boolean friendlyAtari = opponentsNewChain.liberties.size() == 1;
					if (friendlyAtari)
					{
						return false;
					}
					final Set<Chain> neighboringChains = gameClone.neighboringChains(opponentChain2, stone.color);
					final int n_friendly = neighboringChains.size();
					// The attack also fails when the target touches more than one chain of the
					// attacker's color, or one chain of more than one stone.
					if (n_friendly > 1 || (n_friendly == 1 && neighboringChains.iterator().next().stones.size() > 1))
					{
						return false;
					}
					final LinkedHashSet<Intersection> trialMoves = new LinkedHashSet<>();
					for (final Chain neighboringChain : neighboringChains)
					{
						trialMoves.add(neighboringChain.liberties.iterator().next());
					}
					trialMoves.addAll(opponentChain2.liberties);
					for (final Intersection trialMove : trialMoves)
					{
						if (trialMove.equals(stone.intersection) || gameClone.isKo(trialMove))
						{
							continue;
						}
						final Stone trialStone = new Stone();
						trialStone.intersection = trialMove;
						trialStone.color = AppUtils.invertColor(stone.color);
						// A defender reply that escapes takes the attacker stone back and ends the
						// single-chain loop, falling to return false. If no reply escapes, the
						// attack succeeds.
						if (gameClone.ladderEscapeSucceeds(trialStone, opponentChain2, atomicInteger))
						{
							gameClone.undoMove();
							continue opponentLoop;
						}
					}
					return true;
				}
			}
			catch (final CloneNotSupportedException e)
			{
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 * Plays the defender's stone on a clone and judges the target chain by its liberties there.
	 * More than two is an escape and fewer than two is caught. Exactly two tries an attack on each
	 * non-ko liberty and escapes only if none succeeds. An illegal defender stone or an exhausted
	 * counter gives false.
	 */
	public boolean ladderEscapeSucceeds(final Stone stone, final Chain opponentChain, final AtomicInteger atomicInteger)
	{
		if ((atomicInteger.get() + 1) < 360)
		{
			atomicInteger.incrementAndGet();
			final LinkedHashSet<Chain> opponentChains2Stones = new LinkedHashSet<>();
			opponentChains2Stones.add(opponentChain);
			if (opponentChains2Stones.isEmpty())
			{
				return false;
			}
			try
			{
				final Game clone = this.clone();
				for (final Chain opponentChain2 : opponentChains2Stones)
				{
					if (!clone.placeStone(stone, new LinkedHashSet<Chain>()))
					{
						continue;
					}
					// The clone holds copies of the chains, so the target is found again by the
					// point of its first stone. After the stone is placed, that may be a merged
					// chain.
					final Chain opponentsNewChain = clone.chainAt(opponentChain2.stones.iterator().next().intersection);
					int countFreeStones = opponentsNewChain.liberties.size();
					if (countFreeStones > 2)
					{
						return true;
					}
					else if (countFreeStones < 2)
					{
						return false;
					}
					for (final Intersection intersection : opponentsNewChain.liberties)
					{
						if (clone.isKo(intersection))
						{
							continue;
						}
						final Stone trialStone = new Stone();
						trialStone.intersection = intersection;
						trialStone.color = AppUtils.invertColor(stone.color);
						if (clone.ladderAttackSucceeds(trialStone, opponentsNewChain, atomicInteger))
						{
							return false;
						}
					}
					return true;
				}
			}
			catch (final CloneNotSupportedException e)
			{
				e.printStackTrace();
			}
			return false;
		}
		return false;
	}

	public boolean isBothPassed()
	{
		return bothLastMovesPlayed();
	}

	/**
	 * True when the move at the cursor and the one before it are both passes. It needs an index of
	 * at least 1, and undone passes beyond the cursor are ignored.
	 */
	public boolean bothLastMovesPlayed()
	{
		final Move lastMove = history.current();
		if (lastMove != null)
		{
			final int index = history.index;
			if (index >= 1)
			{
				final Move previousMove = history.get(index - 1);
				if (previousMove != null && AppUtils.isNone(lastMove.stone.intersection) && AppUtils.isNone(previousMove.stone.intersection))
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String toString()
	{
		return "Game{" + "mHistory=" + history +
			", mBoardSize=" + boardSize +
			", mKomi=" + komi +
			", mHandicap=" + handicap +
		", mGameResult=" + result +
			'}';
	}

	/**
	 * Checks the player from currentColor without changing anything, mirroring placeStone's tests.
	 * The point must be empty and not the ko point. Then it needs any friendly neighbor chain with
	 * another liberty, any empty neighbor, or the capture of an opponent chain whose sole liberty
	 * is this point.
	 */
	public boolean isLegalMove(final Intersection intersection) {
		if (stoneChains.containsKey(intersection) || isKo(intersection)) {
			return false;
		}
		final byte color = currentColor();
		for (final Chain chain : adjacentChains(intersection, color)) {
			if (!chain.isAtari(intersection)) {
				return true;
			}
		}
		if (emptyNeighbors(intersection).size() != 0) {
			return true;
		}
		// without liberties the move is legal only if it captures
		for (final Chain chain1 : adjacentChains(intersection, AppUtils.invertColor(color))) {
			if (chain1.isAtari(intersection)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Steps the cursor back and reverses the move; the Move stays stored until a later add
	 * overwrites it. A pass only moves the cursor. For a stone, its chain is unmapped and the
	 * other members are re-added, so chains it joined split apart again. Each captured stone is
	 * then re-added through addStone into new chains. Returns the undone move, or null when there
	 * is nothing to undo.
	 */
	public Move undoMove()
	{
		final Move topMove = history.current();
		if (topMove == null)
			return null;
		history.index--;
		final Stone bottomStone = topMove.stone;

		if (!AppUtils.isNone(bottomStone.intersection)) {
			final Set<Chain> oldCaptured = topMove.captured;
			final Chain chain = stoneChains.get(bottomStone.intersection);
			if (chain == null) {
				Log.e("Game", "Popped stone keyed to null chain");
				return null;
			}
			restoreLiberties(bottomStone);
			// all member stones of the chain are removed
			chains.remove(chain);
			for (final Stone memberStone : chain.stones) {
				stoneChains.remove(memberStone.intersection);
			}

			// re-add the remaining stones of the chain
			for (final Stone stone : chain.stones) {
				if (!stone.equals(bottomStone)) {
					addStone(stone);
				}
			}
			// restore the removed opponent stones
			int prisoners = 0;
			for (final Chain chain2 : oldCaptured) {
				prisoners += chain2.stones.size();
				for (final Stone stone2 : chain2.stones) {
					addStone(stone2);
				}
			}
			// update the prisoner counter
			updatePrisoners(bottomStone.color, prisoners, false);
		}
		return topMove;
	}

	/**
	 * Addition is called with the captured chain's color and subtraction with the capturer's, so
	 * the cases are swapped to reach the same counter. Black capturing two white stones passes -1
	 * and adds 2 to prisonersOfWhite; its undo passes 1, which subtracts 2 from prisonersOfWhite.
	 * Any color other than 1 takes the default branch.
	 */
	public void updatePrisoners(final byte color, final int prisoners, final boolean addition)
	{
		if (addition)
		{
			switch (color)
			{
				case 1:
				{
					prisonersOfBlack += prisoners;
					break;
				}
				default:
				{
					prisonersOfWhite += prisoners;
					break;
				}
			}
		}
		else
		{
			switch (color)
			{
				case 1:
				{
					prisonersOfWhite -= prisoners;
					break;
				}
				default:
				{
					prisonersOfBlack -= prisoners;
					break;
				}
			}
		}
	}
}

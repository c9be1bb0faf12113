#!/usr/bin/env python3
# Stand-in for the GTP/analysis engine program the app starts (not to be had here): answers from the position itself, by area counting.
import json, math, os, queue, sys, threading


def dump(obj):
    return json.dumps(obj, separators=(",", ":"))

COLS = "ABCDEFGHJKLMNOPQRSTUVWXYZ"


def fail(msg, code=1):
    sys.stderr.write(msg + "\n")
    sys.stderr.flush()
    sys.exit(code)


def read_config(path):
    cfg = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if "=" in line:
                k, v = line.split("=", 1)
                cfg[k.strip()] = v.strip()
    return cfg


class Board:
    def __init__(self, size=19):
        self.size = size
        self.stones = {}
        self.history = []
        self.ko = None

    def neighbors(self, p):
        x, y = p
        for q in ((x - 1, y), (x + 1, y), (x, y - 1), (x, y + 1)):
            if 0 <= q[0] < self.size and 0 <= q[1] < self.size:
                yield q

    def group(self, p, stones):
        color, seen, libs, todo = stones[p], {p}, set(), [p]
        while todo:
            for q in self.neighbors(todo.pop()):
                c = stones.get(q)
                if c is None:
                    libs.add(q)
                elif c == color and q not in seen:
                    seen.add(q)
                    todo.append(q)
        return seen, libs

    def try_play(self, color, p):
        """The stones after color plays p, with the captured points, or None when illegal."""
        if p in self.stones or p == self.ko:
            return None
        stones = dict(self.stones)
        stones[p] = color
        captured = set()
        for q in self.neighbors(p):
            if stones.get(q) == -color:
                grp, libs = self.group(q, stones)
                if not libs:
                    captured |= grp
        for q in captured:
            del stones[q]
        if not self.group(p, stones)[1]:
            return None
        return stones, captured

    def play(self, color, p):
        if p is None:
            self.history.append((dict(self.stones), self.ko))
            self.ko = None
            return True
        r = self.try_play(color, p)
        if r is None:
            return False
        self.history.append((dict(self.stones), self.ko))
        stones, captured = r
        self.ko = None
        if len(captured) == 1 and len(self.group(p, stones)[0]) == 1 and len(self.group(p, stones)[1]) == 1:
            self.ko = next(iter(captured))
        self.stones = stones
        return True

    def undo(self):
        if not self.history:
            return False
        self.stones, self.ko = self.history.pop()
        return True

    def area(self, stones):
        """Owner of every point: 1 black, -1 white, 0 neither (regions touching both colors)."""
        owner = dict(stones)
        seen = set()
        for x in range(self.size):
            for y in range(self.size):
                p = (x, y)
                if p in stones or p in seen:
                    continue
                region, border, todo = {p}, set(), [p]
                while todo:
                    for q in self.neighbors(todo.pop()):
                        if q in stones:
                            border.add(stones[q])
                        elif q not in region:
                            region.add(q)
                            todo.append(q)
                seen |= region
                # A region too wide to be enclosed (the open board early on) belongs to no one.
                side = next(iter(border)) if len(border) == 1 and len(region) <= self.size * self.size // 4 else 0
                for q in region:
                    owner[q] = side
        return owner

    def score(self, stones, komi):
        """Black's area minus white's, less komi."""
        return sum(self.area(stones).values()) - komi


def vertex(s, size):
    s = s.strip().upper()
    if s == "PASS":
        return None
    x = COLS.index(s[0])
    y = size - int(s[1:])
    if not (0 <= x < size and 0 <= y < size):
        raise ValueError(s)
    return (x, y)


def name_of(p, size):
    return "pass" if p is None else "%s%d" % (COLS[p[0]], size - p[1])


def color_of(s):
    return 1 if s.strip().lower() in ("b", "black") else -1


class Engine:
    def __init__(self, cfg):
        self.cfg = cfg
        self.board = Board()
        self.komi = 7.5
        self.rules = cfg.get("rules", "chinese")
        self.to_move = 1
        self.params = {}

    def candidates(self, color, allow=None, avoid=()):
        """Legal moves for color, each with its score lead for color after the move and a prior."""
        b = self.board
        base = b.score(b.stones, self.komi) * color
        out = []
        for x in range(b.size):
            for y in range(b.size):
                p = (x, y)
                if (allow is not None and p not in allow) or p in avoid:
                    continue
                r = b.try_play(color, p)
                if r is None:
                    continue
                lead = b.score(r[0], self.komi) * color
                edge = min(x, y, b.size - 1 - x, b.size - 1 - y)
                shape = 1.0 if edge in (2, 3) else 0.5 if edge in (1, 4) else 0.2
                out.append([p, lead, (lead - base) + shape])
        if not out:
            out.append([None, base, 0.0])
        top = max(c[2] for c in out)
        weights = [math.exp(3.0 * (c[2] - top)) for c in out]
        total = sum(weights)
        for c, w in zip(out, weights):
            c[2] = w / total
        out.sort(key=lambda c: (-c[2], -c[1]))
        return out

    def reply(self, color, p):
        r = self.board.try_play(color, p) if p is not None else (self.board.stones, set())
        if r is None:
            return None
        saved, saved_ko = self.board.stones, self.board.ko
        self.board.stones, self.board.ko = r[0], None
        best = self.candidates(-color)[0][0]
        self.board.stones, self.board.ko = saved, saved_ko
        return best

    def infos(self, color, visits_total, allow=None, avoid=(), limit=10):
        # The candidates and replies of a position are computed once; later lines only add visits.
        key = (tuple(sorted(self.board.stones.items())), self.board.ko, self.komi, color,
               None if allow is None else frozenset(allow), frozenset(avoid))
        if getattr(self, "cached", (None,))[0] != key:
            cands = self.candidates(color, allow, avoid)[:limit]
            self.cached = (key, [(p, lead, prior, self.reply(color, p) if p is not None else None)
                                 for p, lead, prior in cands])
        cands = self.cached[1]
        top = sum(c[2] for c in cands) or 1.0
        result = []
        for order, (p, lead, prior, answer) in enumerate(cands):
            visits = max(1, int(round(visits_total * prior / top)))
            winrate = 1.0 / (1.0 + math.exp(-lead / 10.0))
            spread = 0.5 / math.sqrt(visits)
            pv = [name_of(p, self.board.size)]
            if answer is not None:
                pv.append(name_of(answer, self.board.size))
            result.append({"move": name_of(p, self.board.size), "visits": visits, "winrate": winrate,
                           "scoreLead": lead, "scoreMean": lead, "scoreStdev": 10.0 + spread * 10,
                           "prior": prior, "lcb": winrate - spread, "utility": (winrate - 0.5) * 2,
                           "order": order, "pv": pv})
        return result

    def ownership(self, color):
        owner = self.board.area(self.board.stones)
        n = self.board.size
        return [owner[(x, y)] * color for y in range(n) for x in range(n)]


def fmt(v):
    return ("%.6f" % v).rstrip("0").rstrip(".") if isinstance(v, float) else str(v)


def parse_moves_clause(words, size, color):
    allow, avoid = None, set()
    i = 0
    while i < len(words):
        w = words[i].lower()
        if w in ("allow", "avoid") and i + 2 < len(words):
            pts = {vertex(v, size) for v in words[i + 2].split(",") if v}
            if color_of(words[i + 1]) == color:
                if w == "allow":
                    allow = (allow or set()) | pts
                else:
                    avoid |= pts
            i += 4
        else:
            i += 1
    return allow, avoid


def gtp(engine, lines):
    commands = ["protocol_version", "name", "version", "list_commands", "known_command", "boardsize", "komi",
                "clear_board", "play", "undo", "genmove", "final_score", "kata-set-rules", "kata-set-param",
                "kata-analyze", "lz-analyze", "quit"]
    out = sys.stdout
    pending = None
    while True:
        line = pending if pending is not None else lines.get()
        pending = None
        if line is None:
            return
        words = line.split()
        if not words:
            continue
        cid = ""
        if words[0].isdigit():
            cid, words = words[0], words[1:]
        if not words:
            continue
        cmd, args = words[0], words[1:]
        b = engine.board

        def ok(text=""):
            out.write("=%s %s\n\n" % (cid, text) if text else "=%s\n\n" % cid)
            out.flush()

        def err(text):
            out.write("?%s %s\n\n" % (cid, text))
            out.flush()

        try:
            if cmd == "protocol_version":
                ok("2")
            elif cmd == "name":
                ok("StandIn")
            elif cmd == "version":
                ok("1.0")
            elif cmd == "list_commands":
                ok("\n".join(commands))
            elif cmd == "known_command":
                ok("true" if args and args[0] in commands else "false")
            elif cmd == "boardsize":
                n = int(args[0])
                if not 2 <= n <= 25:
                    err("unacceptable size")
                else:
                    engine.board, engine.to_move = Board(n), 1
                    ok()
            elif cmd == "komi":
                engine.komi = float(args[0])
                ok()
            elif cmd == "clear_board":
                engine.board, engine.to_move = Board(b.size), 1
                ok()
            elif cmd == "play":
                color = color_of(args[0])
                if not b.play(color, vertex(args[1], b.size)):
                    err("illegal move")
                else:
                    engine.to_move = -color
                    ok()
            elif cmd == "undo":
                if b.undo():
                    engine.to_move = -engine.to_move
                    ok()
                else:
                    err("cannot undo")
            elif cmd == "genmove":
                color = color_of(args[0])
                p = engine.candidates(color)[0][0]
                b.play(color, p)
                engine.to_move = -color
                ok(name_of(p, b.size))
            elif cmd == "final_score":
                s = b.score(b.stones, engine.komi)
                ok("0" if s == 0 else ("B+%s" % fmt(s) if s > 0 else "W+%s" % fmt(-s)))
            elif cmd == "kata-set-rules":
                engine.rules = args[0]
                ok()
            elif cmd == "kata-set-param":
                engine.params[args[0]] = args[1]
                ok()
            elif cmd in ("kata-analyze", "lz-analyze"):
                rest = list(args)
                color = engine.to_move
                if rest and rest[0].lower() in ("b", "w", "black", "white"):
                    color = color_of(rest.pop(0))
                interval = 100
                if rest and rest[0].isdigit():
                    interval = int(rest.pop(0))
                want_own = "ownership" in [w.lower() for w in rest] and cmd == "kata-analyze"
                allow, avoid = parse_moves_clause(rest, b.size, color)
                out.write("=%s\n" % cid)
                out.flush()
                visits = 0
                max_visits = int(engine.cfg.get("maxVisits", "500"))
                while True:
                    visits = min(max_visits, visits + 50) if visits < max_visits else visits
                    parts = []
                    for info in engine.infos(color, visits, allow, avoid):
                        if cmd == "lz-analyze":
                            parts.append("info move %s visits %d winrate %d prior %d lcb %d order %d pv %s" % (
                                info["move"], info["visits"], int(info["winrate"] * 10000), int(info["prior"] * 10000),
                                int(max(0.0, info["lcb"]) * 10000), info["order"], " ".join(info["pv"])))
                        else:
                            parts.append("info move %s visits %d utility %s winrate %s scoreMean %s scoreStdev %s scoreLead %s prior %s lcb %s order %d pv %s" % (
                                info["move"], info["visits"], fmt(info["utility"]), fmt(info["winrate"]), fmt(info["scoreMean"]),
                                fmt(info["scoreStdev"]), fmt(info["scoreLead"]), fmt(info["prior"]), fmt(info["lcb"]),
                                info["order"], " ".join(info["pv"])))
                    text = " ".join(parts)
                    if want_own:
                        text += " ownership " + " ".join(str(v) for v in engine.ownership(color))
                    out.write(text + "\n")
                    out.flush()
                    try:
                        pending = lines.get(timeout=max(interval, 1) / 100.0)
                        out.write("\n")
                        out.flush()
                        break
                    except queue.Empty:
                        continue
            elif cmd == "quit":
                ok()
                return
            else:
                err("unknown command")
        except (ValueError, IndexError):
            err("syntax error")


def analysis(engine, lines):
    out = sys.stdout
    winrates_as = engine.cfg.get("reportAnalysisWinratesAs", "BLACK").upper()
    terminated = set()
    backlog = []
    while True:
        line = backlog.pop(0) if backlog else lines.get()
        if line is None:
            return
        if not line.strip():
            continue
        try:
            q = json.loads(line)
        except ValueError as e:
            out.write(dump({"error": "could not parse json: %s" % e}) + "\n")
            out.flush()
            continue
        qid = q.get("id", "")
        if q.get("action") == "terminate":
            terminated.add(q.get("terminateId"))
            out.write(dump({"id": qid, "action": "terminate", "terminateId": q.get("terminateId")}) + "\n")
            out.flush()
            continue
        if q.get("action") == "query_version":
            out.write(dump({"id": qid, "action": "query_version", "version": "1.0"}) + "\n")
            out.flush()
            continue
        try:
            size = int(q.get("boardXSize", 19))
            engine.komi = float(q.get("komi", engine.komi))
            engine.rules = q.get("rules", engine.rules)
            moves = q.get("moves", [])
            turns = q.get("analyzeTurns", [len(moves)])
            max_visits = int(q.get("maxVisits", engine.cfg.get("maxVisits", "500")))
            terminated.discard(qid)
            for t in turns:
                if qid in terminated:
                    break
                engine.board = Board(size)
                for c, v in q.get("initialStones", []):
                    engine.board.stones[vertex(v, size)] = color_of(c)
                color = color_of(q.get("initialPlayer", moves[0][0] if moves else "B"))
                for c, v in moves[:t]:
                    color = color_of(c)
                    if not engine.board.play(color, vertex(v, size)):
                        raise ValueError("illegal move %s" % v)
                    color = -color
                infos = engine.infos(color, max_visits)
                flip = -1 if (winrates_as == "BLACK" and color == -1) or (winrates_as == "WHITE" and color == 1) else 1
                for info in infos:
                    if flip < 0:
                        info["winrate"], info["lcb"] = 1 - info["winrate"], 1 - info["lcb"]
                        info["scoreLead"], info["scoreMean"], info["utility"] = -info["scoreLead"], -info["scoreMean"], -info["utility"]
                best = infos[0]
                result = {"id": qid, "turnNumber": t, "isDuringSearch": False, "moveInfos": infos,
                          "rootInfo": {"currentPlayer": "B" if color == 1 else "W", "visits": max_visits,
                                       "winrate": best["winrate"], "scoreLead": best["scoreLead"]}}
                if q.get("includeOwnership"):
                    result["ownership"] = [v * flip for v in engine.ownership(color)]
                out.write(dump(result) + "\n")
                out.flush()
                while not lines.empty():
                    nxt = lines.get()
                    if nxt and '"terminate"' in nxt and json.loads(nxt).get("terminateId") == qid:
                        terminated.add(qid)
                        out.write(dump({"id": json.loads(nxt).get("id", ""), "action": "terminate", "terminateId": qid}) + "\n")
                        out.flush()
                    else:
                        backlog.append(nxt)
        except (ValueError, IndexError, TypeError) as e:
            out.write(dump({"error": str(e), "id": qid}) + "\n")
            out.flush()


def main(argv):
    if not argv or argv[0] not in ("gtp", "analysis"):
        fail("Unrecognized argument: %s" % (argv[0] if argv else ""))
    mode, opts, i = argv[0], {}, 1
    while i < len(argv):
        a = argv[i]
        if a == "-quit-without-waiting":
            i += 1
        elif a.startswith("-") and i + 1 < len(argv):
            opts[a[1:]] = argv[i + 1]
            i += 2
        else:
            fail("Unrecognized argument: %s" % a)
    model = opts.get("model", "")
    if not model or not os.path.isfile(model):
        fail("terminating with uncaught exception of type StringError: Error loading or parsing model file %s" % model)
    cfg = read_config(opts["config"]) if opts.get("config") else {}
    for kv in opts.get("override-config", "").split(","):
        if "=" in kv:
            k, v = kv.split("=", 1)
            cfg[k.strip()] = v.strip()
    lines = queue.Queue()

    def reader():
        for line in sys.stdin:
            lines.put(line.rstrip("\r\n"))
        lines.put(None)

    threading.Thread(target=reader, daemon=True).start()
    sys.stderr.write("Loaded model %s\n" % model)
    sys.stderr.flush()
    (gtp if mode == "gtp" else analysis)(Engine(cfg), lines)


if __name__ == "__main__":
    main(sys.argv[1:])

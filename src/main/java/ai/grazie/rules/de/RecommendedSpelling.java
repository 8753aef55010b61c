/*
 * Builds German style patterns that flag spellings for which a recommended variant exists and
 * attach a replacement and a German message to each hit. The single public rule combines five
 * pattern groups: separating words written together, joining words written apart, ph to f, oxyd to
 * oxid, and t to z before -ial/-iell. Most groups match on the token's form or lemma with regular
 * expressions, then narrow the hit by dependency relations, neighbours, labels or POS tags. Some
 * groups use a lambda that computes the corrected text and returns null to drop the match. The
 * package-visible patterns handvoll, hierzulande and embeddedEnglishInGerman are also reused as
 * building blocks.
 */
package ai.grazie.rules.de;

import ai.grazie.rules.Example;
import ai.grazie.rules.Rule;
import ai.grazie.rules.common.CommonPatterns;
import ai.grazie.rules.tree.NodeCorrector;
import ai.grazie.rules.tree.NodePattern;
import ai.grazie.rules.tree.NodePointer;

import java.util.List;
import java.util.Locale;

import org.languagetool.tools.StringTools;

/**
 * Rules to recommend new forms of spelling.
 */
@SuppressWarnings({"ConstantConditions", "CodeBlock2Expr"})
class RecommendedSpelling {
  // Matches an English word that has another English word right before or after it, with
  // punctuation skipped between them; tToZ uses it to leave forms like "potential" alone inside
  // English phrases.
  static final NodePattern embeddedEnglishInGerman = GermanTreePatterns.englishWord.noPos()
    .andOr(
      NodePattern.N.directlyBefore(CommonPatterns.skipForward(NodePattern.PUNCT, GermanTreePatterns.englishWord.noPos())),
      NodePattern.N.directlyAfter(CommonPatterns.skipBack(NodePattern.PUNCT, GermanTreePatterns.englishWord.noPos())));

  // All five groups share one rule ID, and the lambda builds the combined pattern only when the
  // rule asks for it; each example pairs the flagged sentence with its corrected form.
  static Rule.PatternRule rule() {
    return new Rule.PatternRule(
        "Style.RECOMMENDED_SPELLING",
        "Empfohlene Schreibweisen",
        "Verwenden Sie die vom Duden empfohlene Schreibweise.",
        "https://www.duden.de/sprachwissen/sprachratgeber/beispiele-zur-neuen-rechtschreibung",
        () -> NodePattern.or(
          separation(), closedCompoundWords(),
          phToF(), oxydToOxid(), tToZ()),
        new Example("<b>Sowas</b> kann doch jedem passieren", "<b>So was</b> kann doch jedem passieren"),
        new Example("Wilhelm beschäftigt sich mit der <b>Radiographie</b>", "Wilhelm beschäftigt sich mit der <b>Radiografie</b>"),
        new Example("Eine natürliche Form der <b>Phototherapie</b> wird bei einer Kur am Toten Meer angewandt", "Eine natürliche Form der <b>Fototherapie</b> wird bei einer Kur am Toten Meer angewandt")
    );
  }

  // The form must be a listed prefix plus "graph" plus an optional ending, so "Radiographie"
  // matches through "radio" and the ending "ie.*".
  private static final NodePattern graphWords = NodePattern.N.form("(un)?((fluoreszenz)?angio|.*bi(bli)?o|(bau|gebäude|infrarot)?thermo|(bio|human|wirtschafts)?geo|(kampf|tanz)?choreo|(computer|kohärenz|kernspin|magnetresonanz|positronenemissions|volumen)?tomo|demo|disko|(doppler|duplex|endo|mamma)?sono|echokardio|elasto|elektro(enzephalo|kardio|myo|neuro|thermo)|ethno|(farb|foto|chromo|stereo)?litho|(gaschro|[kc]ine|chro)mato|.*porno|hagio|historio|holo|hydro|ikono|kalli|kardio(toko)?|karto|(knochen|myokard|schilddrüsen|skelett)?szinti|kosmo|kristallo|(quanten)?krypto|(landes)?topo|lexiko|(lo|mam|fil)mo|medio|metallo|(mikro)?typo|(werk)?mono|(morse)?tele|ortho|ozeano|pa(läo|ra)|phlebo|poly(somno)?|psycho|radio|repro|se(ismo|ri)|sozio(demo)?|ste(ga)?no|stiefo|strati|szeno|video|xero|(foto)?zinko)graph(en|ie.*|in(nen)?|isch(e[srmn]?)?)?");
  private static final NodePattern phonWords = NodePattern.N.form("(a(dia)?|(ae|quad)ro|(ang|xy)lo|audi|anti|(bab|pol)y|dikta|echo|(i|ra)dio|(g|ster)eo|homo|kathodo|marimba|mega|merzi|.*mikro|mono|ortho|oto|.*saxo|sousa|vibra)phon.*");
  // Covers only forms that begin with a capitalised "Photo"; lowercase or other ph forms come from
  // the other alternatives in phToF.
  private static final NodePattern photoWords = NodePattern.N.form("Photo(chemi(e|grafi(e|sch)|sch)|element|effekt|elektr(isch|on|izität)|gramm(etri(e|sch))?|lyse|mechanisch|met(er|ri(e|sch))|(bio|physio)logi(e|sch)|kopie(ren)?|rezeptor|ph(il|ob(ie)?)|psie|periodismus|chrom|trop(isch|ie|ismus)?|satz|sensibilisierung|sphäre|synthe(se(leistung|rate)?|tisch)|ta(ktisch|xis)|therapie|typie|zelle|zinkografie).*");

  // Excludes "in/ad usum Delphini", "Graphik Novel(s)", "graphit" whose head has no POS or is
  // English, tokens labelled ORGANIZATION, and words right after an opening quotation mark. A hit
  // survives only if the spellchecker accepts the f spelling.
  private static NodePattern phToF() {
    return NodePattern.or(
      NodePattern.N.form(".*(ph|f)otogra(ph|f).*").noForm(".*(fotograf|photograph).*"),
      graphWords, phonWords, photoWords,
      NodePattern.N.form(".*delphin.*").andNot(NodePattern.N.inFormSequence(2, "(in|ad)", "usum", "Delphini")),
      NodePattern.N.form(".*(Phantasie.*|Phantast(in(nen)?|en|(erei|ik)(en)?|isch(e[rsmn]?)?)?)"),
      NodePattern.N.form(".*graph(olog.*|i[kt]).*")
        .andNot(NodePattern.N.inFormSequence(0, "Graphik", "Novels?"))
        .andNot(NodePattern.N.formCaseSensitive("graphit").withHead(NodePattern.or(NodePattern.N.noPos(), GermanTreePatterns.englishWord)))
    )
      .noLabel("ORGANIZATION")
      .andNot(NodePattern.N.directlyAfter(GermanTreePatterns.openingQuotation))
      .and((node, match) -> {
        String form = node.form();
        // Replaces only the first occurrence: an all-uppercase form gets "PH"→"F"
        // ("PHOTO"→"FOTO"), a form starting with "Ph" gets "Ph"→"F"
        // ("Phototherapie"→"Fototherapie"), and any other form gets "ph"→"f"
        // ("Radiographie"→"Radiografie").
        String newWord = form.matches("\\p{Lu}+") ? form.replaceFirst("PH", "F") :
          form.startsWith("Ph") ? form.replaceFirst("Ph", "F") :
            form.replaceFirst("ph", "f");
        // The capitalised and lowercased variants only feed the spellchecker test; the correction
        // always inserts newWord with the original casing.
        List<String> candidates = List.of(newWord, StringTools.uppercaseFirstChar(newWord), newWord.toLowerCase(Locale.ROOT));
        for (String variant : candidates) {
          if (node.tree().treeSupport().isAcceptedBySpellchecker(variant)) {
            return match
              .withCorrector(NodeCorrector.replace(node, newWord))
              .withMessage("Die Schreibung „" + newWord + "“ wird empfohlen");
          }
        }
        // Returning null drops the match, so the rule stays silent when no variant is a known
        // word.
        return null;
      });
  }

  // The greedy first group makes the last "xyd" change, e.g. "Kohlendioxyd" becomes
  // "Kohlendioxid".
  private static NodePattern oxydToOxid() {
    return NodePattern.N.form(".*oxyd.*")
      .message("Die empfohlene Schreibweise ist mit „-id“")
      .correct(NodeCorrector.regexReplace("(.*)xyd(.*)", "$1xid$2"));
  }

  // Fixes -tiell to -ziell ("potentiell"→"potenziell") and -tial, -tiar and -tiat to -zia through
  // one greedy regex ("Potential"→"Potenzial", "Justitiar"→"Justiziar"). -tial forms are skipped
  // when their head has an opening quotation mark as a dependent, or they follow "the", "a" and
  // similar words or sit among English words. The final exclusion applies to every alternative.
  private static NodePattern tToZ() {
    return NodePattern.or(
      NodePattern.N.form(".*((sequ|(a|de)m|refer|ess|pot|prud|exist|depend|differ|provid|präfer)en|substan|justi)tiell(e[rnsm]?)?")
        .message("Die empfohlene Schreibweise ist mit „-ziell“")
        .correct(NodeCorrector.regexReplace("(.*)tiell(.*)", "$1ziell$2")),
      NodePattern.or(
        NodePattern.or(
          NodePattern.N.form("(.*essen|existen|(un)?substan|.*differen|.*poten)tial(e[rnsm]?)?")
            .andNot(NodePattern.N.withHead(NodePattern.N.withDependent("punct", GermanTreePatterns.openingQuotation)))
            .andNot(NodePattern.or(NodePattern.N.directlyAfter(NodePattern.N.form("the|a|full|your|high|low")), embeddedEnglishInGerman)),
          NodePattern.N.form("essentiali(en|smus|stisch(e[rnsm]?)?)")
        ).message("Die empfohlene Schreibweise ist mit „-zial“"),
        NodePattern.N.form("(Justi|P(ö|oe)niten)tiar(in(innen)?|s|en?|iat(e?s|en?)?)?").message("Die empfohlene Schreibweise ist mit „-ziar“"),
        NodePattern.N.form("Differentiat(or(s|en)?|ion(en)?|[se])?").message("Die empfohlene Schreibweise ist mit „-ziat“")
      ).correct(NodeCorrector.regexReplace("(.*)tia(.*)", "$1zia$2"))
    )
      .andNot(NodePattern.N.directlyAfterHead().withHead("flat", GermanTreePatterns.englishWord.noPos())); // not part of an English name
  }

  // Each alternative brings its own corrector, and the shared message is added at the end. In
  // "nicht - rostend" only the hyphen token (neighbour 1) becomes a space.
  private static NodePattern separation() {
    return NodePattern.or(
      NodePattern.N.form("sowas").correct(NodeCorrector.replace("so was")),
      NodePattern.N.form("zuhause")
        //weak support for different syntactic functions
        .andOr(
          NodePattern.N.withOnlyDependents(
            NodePattern.N.withHeadRelation("case").noForm("von|i[nm]").andNot(StyleRules.mergedPreposition)), //z.B. zu dir
          NodePattern.ROOT.noDependents("amod|det(:poss)?")) //z.B. Zuhause ist es am schönsten.
        .andNot(CommonPatterns.capitalized.withHead(NodePattern.N.lemma("nennen|bezeichnen")))
        .noLabel("MISC") //z.B. Toy Zuhause
        .correct(NodeCorrector.replace("zu Hause")),
      NodePattern.N.form("neubekehrt").correct(NodeCorrector.regexReplace("neu(.*)", "neu $1")), //z.B. neubekehrter Fanatiker
      NodePattern.or(NodePattern.N.lemma("hilfe(bring|such)end"),
        NodePattern.N.lemma("tief((häng|sitz|blick|dring)end|ge(fühlt|kränkt)|erschüttert|betrübt|bewegt)"),
        NodePattern.N.lemma("hoch(kompliziert|ver(zinst|schuldet)|angesehen|spannend|besteuert)"),
        NodePattern.N.lemma("viel(ge(kauft|braucht|lobt|rühmt|nannt)|beschäftigt|zitiert)"),
        NodePattern.N.lemma("frischgebacken"), NodePattern.N.lemma("freistehend"))
        .andOr(NodePattern.N.withHeadRelation("a(dv)?mod"), NodePattern.ROOT.withDependent("cop"))
        .and((node, match) -> {
          String form = node.lowForm();
          // "hilfe" forms get the capitalised noun "Hilfe" (five letters), "frisch" forms keep six
          // letters, and all other listed prefixes (tief, hoch, viel, frei) keep four;
          // "hochangesehen" becomes "hoch angesehen".
          String prefix = form.startsWith("hilfe") ? "Hilfe" :
            form.substring(0, form.startsWith("frisch") ? 6 : 4);
          // The tail comes from the original form, so it keeps its casing, and its length matches
          // the prefix because "Hilfe" and "hilfe" are both five letters.
          return match.withCorrector(NodeCorrector.replace(node, prefix + " " + node.form().substring(prefix.length())));
        }),
      NodePattern.N.lemma("nichtrostend").correct(NodeCorrector.regexReplace("nicht(.*)", "nicht $1")),
      NodePattern.N.inFormSequence(0, "nicht", "-", "rostend(e[mnsr]?)?").reportEverythingTouched()
        .correct(NodeCorrector.replace(NodePointer.neighbor(1), " ")),
      rotLackiert(),
      NodePattern.N.lemma("verlorenge[hb]en|fertigkochen|bekannt(geben|werden|machen)")
        .noHeadRelation("nsubj(:pass)?|i?obj|obl|nmod|compound")
        .noDependents("case")
        .and((node, match) -> {
          String form = node.lowForm();
          // The prefix lengths are 8 for "verloren", 7 for "bekannt" and 6 for "fertig", so
          // "verlorengehen" becomes "verloren gehen".
          String prefix = form.startsWith("verloren") ? form.substring(0, 8) :
            form.startsWith("bekannt") ? form.substring(0, 7) :
              form.substring(0, 6);
          String tail = node.form().substring(prefix.length());
          // If the token carries a VER:EIZ tag, the first two letters of the tail are dropped and
          // " zu " is put in their place; "bekanntzugeben" with that tag becomes "bekannt zu
          // geben".
          String replacement = node.hasPos("VER:EIZ.*") ? " zu " + tail.substring(2) : " " + tail;
          return match.withCorrector(NodeCorrector.replace(node, prefix + replacement));
        })
    ).message("Die Getrenntschreibung wird empfohlen");
  }

  // Splits a colour adjective written together with a participle when the token is an adjectival
  // modifier, possibly through a conjunction, e.g. "rotlackierte" becomes "rot lackierte".
  private static NodePattern rotLackiert() {
    return NodePattern.N.form("((dunkel|hell)?(beige|blau|(kupfer)?(braun|rot)|gelb|grau|gr(ü|ue)n|lila|orange|rosa)|(kohl|tief)?schwarz|wei(ß|ss)|golden|silbern).+t(e[smnr]?)")
      .and(CommonPatterns.possiblyConj(NodePattern.N.withHeadRelation("amod")))
      .and((node, match) -> {
        // Prefixes are tried from shortest to longest, and the loop stops at the first one that is
        // a predicative adjective and matches the colour pattern below.
        for (int i = 1; i <= node.form().length(); i++) {
          String prefix = node.lowForm().substring(0, i);
          // "dunkel" alone does not match the colour regex, so "dunkelrotlackierte" first stops at
          // "dunkelrot".
          if (node.tree().treeSupport().tagToken(prefix).hasPos("ADJ:PRD:GRU") &&
            prefix.matches("((dunkel|hell)?(beige|blau|(kupfer)?(braun|rot)|gelb|grau|gr(ü|ue)n|lila|orange|rosa)|(kohl|tief)?schwarz|wei(ß|ss)|golden|silbern)")) {
            String tail = node.lowForm().substring(prefix.length());
            // When the first qualifying prefix is followed by a tail not tagged PA2.*VER, the
            // match is dropped and no longer prefix is tried.
            if (!node.tree().treeSupport().tagToken(tail).hasPos("PA2.*VER")) {
              return null;
            }
            return match.withCorrector(NodeCorrector.replace(node, prefix + " " + tail));
          }
        }
        return null;
      });
  }

  // Anchored on "Hand" in "Hand voll": it needs a noun modifier marked Nmod through one of four
  // tree shapes. It also needs either a singular indefinite article or a numeral, with a head that
  // is not geben/haben/strecken or an animate Nmod, or a determiner such as "wenig", "viel",
  // "mehrer" or "paar". A definite article or possessive determiner blocks it.
  static final NodePattern handvoll = NodePattern.N.inFormSequence(0, "Hand", "voll")
    .andOr(NodePattern.N.withDependent("appos|nmod", NodePattern.N.markAs("Nmod")),
      NodePattern.N.withNextSibling(NodePattern.N.withHeadRelation("obl").withDependent("case").markAs("Nmod")),
      NodePattern.N.withNeighbor(1, NodePattern.N.withHead("amod", NodePattern.N.markAs("Nmod")))
        .withNeighbor(2, NodePattern.N.alreadyMarkedAs("Nmod")),
      NodePattern.N.withNeighbor(1, NodePattern.N.withDependent("nmod", NodePattern.N.withDependent("case").markAs("Nmod"))))
    .andOr(NodePattern.or(NodePattern.N.withDependent("det", NodePattern.N.pos("ART:IND.*SIN.*")),
      NodePattern.N.withDependent("nummod"))
        .andOr(NodePattern.N.withHead(NodePattern.not(NodePattern.N.lemma("geben|haben|strecken"))),
        NodePattern.markedNodeMatches("Nmod", SemanticRules.animate)),
      NodePattern.N.withDependent("amod|det", NodePattern.or(NodePattern.N.lemma("wenig|viel|mehrer"), NodePattern.N.form("paar"))))
    .noDependents("det(:poss)?", NodePattern.N.pos("(ART:DEF|PRO:POS).*"));

  // Anchored on the first of the three tokens, which closedCompoundWords joins into one word.
  static final NodePattern hierzulande = NodePattern.N.inFormSequence(0, "hier", "zu", "Lande");

  // Prepositional phrases match on the noun (offset 1), and the preposition before it is joined
  // with it, e.g. "mit Hilfe" becomes "mithilfe". "so dass" is joined only when both tokens share
  // the same head.
  private static NodePattern closedCompoundWords() {
    return NodePattern.or(
      NodePattern.or(
        //prepositional phrases
        NodePattern.or(
          NodePattern.N.inFormSequence(1, "mit", "Hilfe"),
          NodePattern.N.inFormSequence(1, "von", "Seiten")
        ).withDependent("nmod"),
        NodePattern.or(
          NodePattern.N.inFormSequence(1, "in", "Frage|Stand"),
          NodePattern.N.inFormSequence(1, "im", "Stande"),
          NodePattern.N.inFormSequence(1, "zu", "Rande|Stande|Rate")
        ).withHeadRelation("obl|root").andNot(NodePattern.N.withDependent("flat|appos|n(um)?mod")),
        NodePattern.N.inFormSequence(1, "zu", "Schulden").withHead(NodePattern.N.lemma("kommen").withHead(NodePattern.N.lemma("lassen"))),
        NodePattern.N.inFormSequence(1, "zu", "Grunde").andOr(
          NodePattern.N.withOnlyDependents(NodePattern.N.withHeadRelation("case")),
          NodePattern.N.withHead(NodePattern.N.withHeadRelation("amod")))
      ).and(NodePattern.N.withNeighbor(-1, WordSeparation.joinWithNextNode())),

    NodePattern.or(handvoll,
      NodePattern.N.inFormSequence(0, "so", "dass").withHead(NodePattern.N.markAs("Head"))
      .withNeighbor(1, NodePattern.N.withHead(NodePattern.N.alreadyMarkedAs("Head")))).and(WordSeparation.joinWithNextNode()),

    hierzulande.and(WordSeparation.joinThreeNodes()))
      .message("Die Zusammenschreibung wird empfohlen");
  }

}
